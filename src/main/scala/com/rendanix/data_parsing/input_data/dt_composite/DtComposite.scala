/*
 * Input data container holding two lists and two optional values.
 */
package com.rendanix.data_parsing.input_data.dt_composite

import com.rendanix.data_parsing.input_data.InputDataContainer

/**
 * Every field has a default, so DtComposite() gives empty lists and None.
 */
case class DtComposite(
                      sca: List[DtMinimizerScaDatum] = Nil,
                      rt: List[String] = Nil,
                      asId: Option[String] = None,
                      self: Option[Int] = None
                    ) extends InputDataContainer
