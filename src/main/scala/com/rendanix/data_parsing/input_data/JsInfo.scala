/*
 * Holds four optional strings, all None by default, written out as JSON by the inherited mkStr.
 */
package com.rendanix.data_parsing.input_data

case class JsInfo(abv: Option[String] = None,
                  fr: Option[String] = None,
                  mapp: Option[String] = None,
                  tfsc: Option[String] = None) extends InputDataContainer
