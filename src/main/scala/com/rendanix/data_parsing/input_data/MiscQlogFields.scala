/*
 * Holds one optional platform string; it does not extend InputDataContainer, so it has no mkStr.
 */
package com.rendanix.data_parsing.input_data

case class MiscQlogFields(platform: Option[String] = None)
