/*
 * Holds six optional strings, each None by default, written out as JSON by mkStr.
 */
package com.rendanix.data_parsing.input_data

/**
 * json4s leaves out fields that are None, so an instance with only defaults writes as {}.
 */
case class ScaChallenges(fsc: Option[String] = None,
                         sd: Option[String] = None,
                         no: Option[String] = None,
                         mvn: Option[String] = None,
                         exp: Option[String] = None,
                         asp: Option[String] = None) extends InputDataContainer
