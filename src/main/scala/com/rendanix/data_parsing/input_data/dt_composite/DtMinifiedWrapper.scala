/*
 * Holds a list of DtComposite records; the list defaults to empty (Nil), so a wrapper built
 * without arguments holds no records.
 */
package com.rendanix.data_parsing.input_data.dt_composite

case class DtMinifiedWrapper(data: List[DtComposite] = Nil)
