/*
 * Carries one rule result: an inference defaulting to IndeterminateInference, plus key, metadata
 * and suspicious-metadata strings defaulting to None.
 */
package com.rendanix.rules_engine.results.non_minified

import com.rendanix.utilities.constants.Inferences._

case class RuleResultDatum(inference: Inference = IndeterminateInference,
                           key: Option[String] = None,
                           metadata: Option[String] = None,
                           suspiciousMetadata: Option[String] = None)
