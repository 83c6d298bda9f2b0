/*
 * Holds two optional strings, both None by default, and extends no input data container.
 */
package com.rendanix.data_parsing.input_data.dt_composite

case class DtHiddenAdDatum(
                            res1: Option[String] = None,
                            ps: Option[String] = None
                          )
