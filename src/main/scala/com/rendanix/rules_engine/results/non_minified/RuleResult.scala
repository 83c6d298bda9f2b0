/*
 * Holds the full outcome of one rule evaluation and converts it into the compact
 * MinifiedRuleResult form, wrapping the required fields in options and passing the list fields
 * through listOption.
 */
package com.rendanix.rules_engine.results.non_minified

import com.rendanix.rules_engine.results.minified._
import com.rendanix.utilities.Utilities._
import com.rendanix.utilities.constants.Inferences.Inference

case class RuleResult(
                       ruleName: Int, inference: Inference,
                       schemaVersion: Option[String]= None,
                       metadata: List[String]= List(), suspiciousMetadata: List[String]= List(),
                       isSuspicious: Option[String] = None, errorMessage: Option[String] = None,
                       isExperimental: Option[Int] = None, ruleFullName: Option[String] = None,
                       ruleType: Option[Int] = None, extraData: Option[String] = None
                     ) {

  def createMinifiedRuleResult(): MinifiedRuleResult = {
    // Both metadata lists go through listOption before being handed to the minified result.
    val processedMetadata = listOption(metadata)
    val processedSuspiciousMetadata = listOption(suspiciousMetadata)
    val ruleNameOption: Option[Int] = Some(ruleName)
    // The inference is reduced to its num field as text, so a num of 2 becomes Some("2").
    val inferenceOption: Option[String] = Some(inference.num.toString)

    // Arguments are positional, so their order must match MinifiedRuleResult's constructor.
    val minifiedResult: MinifiedRuleResult = new MinifiedRuleResult(
        schemaVersion, ruleNameOption, inferenceOption, errorMessage, processedMetadata,
        isExperimental, processedSuspiciousMetadata, ruleType, extraData)

    minifiedResult
  }

}
