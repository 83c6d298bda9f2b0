package com.rendanix.rules_engine.results.non_minified

import com.rendanix.rules_engine.results.external.{Result => ExternalResult}
import com.rendanix.rules_engine.results.minified.{MinifiedOverallRulesResult, MinifiedRuleResult}
import com.rendanix.session.Session
import com.rendanix.utilities.Utilities.{boolToInt, clean, listOption, strFromList}
import com.rendanix.utilities.constants.Constants.{BotRuleType, SchemaVersion}
import com.rendanix.utilities.constants.ErrorMessages.removeRedundantChars
import com.rendanix.utilities.constants.Inferences.{HumanInference, Inference, IndeterminateInference}
import org.json4s.DefaultFormats
import org.json4s.jackson.Serialization

/**
 * Represents the overall result of rule evaluations including various details and information about the origin and the type of fraud.
 *
 * @param fraudInference Indicates the fraud likelihood of the Session.
 * @param error Optional error information.
 * @param hasSuspiciousInfo Optional flag to denote if there is any suspicious information.
 * @param rulesResults List of detailed results from each rule that was evaluated.
 * @param session Optional session object containing session information.
 * @param fromCache Optional flag, 1 when the result was fetched from cache.
 */
case class OverallRulesResult(fraudInference: Inference = IndeterminateInference,
                              error: Option[String] = None,
                              hasSuspiciousInfo: Option[Int] = None,
                              rulesResults: List[RuleResult] = Nil,
                              session: Option[Session] = None,
                              fromCache: Option[Int] = None) {
  /**
   * Serialization.write below needs these implicit formats to turn the minified result into JSON.
   */
  implicit val formats: DefaultFormats.type = DefaultFormats

  /**
   * Converts this OverallRulesResult to an external representation of result.
   *
   * @return An instance of ExternalResult representing the overall rules result.
   */
  def createExternalResult(): ExternalResult = {
    val minifiedOverallResult = createMinifiedResult
    val metadata = Serialization.write(minifiedOverallResult)
    val cleanedData = clean(metadata)
    // The inference number travels as its own field as well as inside the serialized metadata.
    ExternalResult(fraudInference.num, cleanedData, session, fromCache)
  }

  /**
   * Converts this OverallRulesResult to a minified version of the result.
   *
   * @return An instance of MinifiedOverallRulesResult representing the overall rules result in a minified format.
   */
  def createMinifiedResult:MinifiedOverallRulesResult = {
    // Compact rule strings are sent only for a human inference; any other inference leaves this
    // field as None.
    val compactFormatRuleResults:Option[List[String]] = fraudInference match {
      case HumanInference => Some(mkCompactRuleResults)
      case _ => None
    }
    // Without a session there are no accumulated errors, so this is None.
    val errors: Option[String] = session.flatMap(r => strFromList(r.a.errors))
    MinifiedOverallRulesResult(
      session.flatMap(_.getOsType),
      session.flatMap(_.getOsVersion),
      session.flatMap(_.getJavascriptReleaseVersion),
      session.flatMap(_.getBrowserType),
      session.flatMap(_.getBrowserVersion),
      session.flatMap(_.getParserBrowserType),
      Some(fraudInference.num),
      error,
      hasSuspiciousInfo,
      getFraudRulesInfo,
      compactFormatRuleResults,
      session.flatMap(_.getHostName),
      session.map(r => boolToInt(r.isBrowserFoundInMatrix)),
      errors.map(removeRedundantChars),
      fromCache)
  }

  /**
   * Fetches information about the fraud rules based on the inference of this result.
   *
   * If the fraud inference is HumanInference, the information is fetched using a specific method for human inference,
   * otherwise it iterates through all the rule results to convert them to a minified format.
   *
   * @return An Option containing a list of MinifiedRuleResult if there is information, None otherwise.
   */
  def getFraudRulesInfo:Option[List[MinifiedRuleResult]] = {
    fraudInference match {
      case HumanInference => getRuleInfoForHumanInference
      // For any non-human inference every rule is minified, not just the suspicious or failing
      // ones.
      case _ => listOption(rulesResults.map(_.createMinifiedRuleResult))
    }
  }

  /**
   * Creates a compact list of rule results.
   *
   * The method keeps the rules of BotRuleType (rules without a type count as such) and then maps each rule
   * to a String made of its schema version, the SchemaVersion constant and its rule name.
   *
   * @return A list of Strings, each representing a bot type rule result in a compact format.
   */
  def mkCompactRuleResults: List[String] = {
    rulesResults
      .filter(_.ruleType.getOrElse(BotRuleType) == BotRuleType)
      .map { r =>
        // A missing schemaVersion becomes an empty prefix, so the string starts directly with the
        // SchemaVersion constant. With Some("2") and rule "r1", it is "2", then SchemaVersion,
        // then "r1".
        s"${r.schemaVersion.getOrElse("")}$SchemaVersion${r.ruleName}"
      }
  }

  /**
   * Fetches rule information specific to a human inference.
   *
   * The method filters rules that either have some level of suspicion, have an error message, or are experimental.
   * If there are any such rules, it converts them to a minified format and returns them.
   *
   * @return An Option containing a list of MinifiedRuleResult if there's any relevant information, None otherwise.
   */
  def getRuleInfoForHumanInference: Option[List[MinifiedRuleResult]] = {
    // Presence is what counts: a rule with isSuspicious = Some(false) is still kept, because only
    // isDefined is checked.
    val infoList = rulesResults.filter(r => r.isSuspicious.isDefined || r.errorMessage.isDefined || r.isExperimental.isDefined)
    // An empty selection yields None rather than Some(Nil).
    if (infoList.nonEmpty)
      Some(infoList.map(_.createMinifiedRuleResult))
    else
      None
  }

}
