/*
 * Wraps an external Result, parsing its metadata once at construction into rule data for the
 * failure reports below, and marks the inference as bot or not.
 */
package com.rendanix.external_tools

import com.rendanix.rules_engine.results.external.Result
import com.rendanix.utilities.constants.Inferences._

case class IntegralResult(result: Result, integralData: String) {
  val integralUtilities = IntegralUtilities

  val parsedResult = integralUtilities.parseIntegralResult(result.metadata)
  val getResultStr = integralUtilities.getResultStr(result.inference)
  /**
   * Same test as isBotBool, rendered as the string "true" or "false".
   */
  val isBot = (getResultStr == BotInference.str).toString
  val isBotBool = getResultStr == BotInference.str

  val compactRules = IntegralUtilities.getPrettyCompactedRules(parsedResult.m.getOrElse(List()))
  val regularRules = IntegralUtilities.getPrettyRules(parsedResult.rules.getOrElse(List()))

  def mkFailedRules: Option[String] = {
    val integralFailedRules: String = integralUtilities.getIntegralFailedRules(parsedResult)
    // An empty string from the utility means nothing failed, so it becomes None.
    if (integralFailedRules != "") {
      Some(integralFailedRules)
    } else {
      None
    }
  }

  def mkFailedFeatures: Option[String] = {
    val integralFailedFeatures = integralUtilities.getIntegralFailedFeatures(parsedResult)
    if (integralFailedFeatures != "") {
      Some(integralFailedFeatures)
    } else {
      None
    }
  }
}
