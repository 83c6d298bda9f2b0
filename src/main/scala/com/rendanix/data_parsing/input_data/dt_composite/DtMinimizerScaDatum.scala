/*
 * Bundles an optional DtHiddenAdDatum, an optional avgrn1 string and an optional DtMinimizerDfp,
 * and each defaults to None.
 */
package com.rendanix.data_parsing.input_data.dt_composite

case class DtMinimizerScaDatum(
    ha1: Option[DtHiddenAdDatum] = None,
    avgrn1: Option[String] = None,
    dfp: Option[DtMinimizerDfp] = None
)
