/*
 * Groups three optional string fields (df, sz and dom), and each defaults to None when not
 * supplied.
 */
package com.rendanix.data_parsing.input_data.dt_composite

case class DtMinimizerDfp(
    df: Option[String] = None,
    sz: Option[String] = None,
    dom: Option[String] = None
)
