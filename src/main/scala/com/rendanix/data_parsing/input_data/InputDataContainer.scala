/*
 * Gives data holders a JSON form: mkStr writes the object through json4s with its default formats.
 */
package com.rendanix.data_parsing.input_data

import org.json4s._
import org.json4s.jackson.Serialization

trait InputDataContainer {
  implicit val formats = DefaultFormats

  def mkStr: String = Serialization.write(this)
}
