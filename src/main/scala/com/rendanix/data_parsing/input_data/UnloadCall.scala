/*
 * Input data container with two optional strings, each None by default.
 */
package com.rendanix.data_parsing.input_data

case class UnloadCall(
                       c: Option[String] = None,
                       cb: Option[String] = None
                     ) extends InputDataContainer
