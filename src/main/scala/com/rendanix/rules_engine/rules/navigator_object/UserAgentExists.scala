/*
 * Checks the navigator-object flag stored under UaEx and turns it into one bot or human result.
 * The same key is used to decide whether the rule runs and to read the value it then judges.
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{NavigatorObjectDataHelpers, RuleHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants

class UserAgentExists(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager)
  with BotRule with RuleHelpers with NavigatorObjectDataHelpers {

  override def getReasonForNotRunningRule(
      implicit session: Session,
      processedInput: Map[String, String]
  ): Option[String] = checkNavObjectFeature(Constants.UaEx)

  override def runRule(
      implicit session: Session,
      processedInput: Map[String, String]
  ): List[RuleResultDatum] = infer(getNavObjectFeature(Constants.UaEx))

  def infer(uaExists: String)(implicit session: Session): List[RuleResultDatum] = {
    lazy val metadata = Some(s"$uaExists")

    // The flag counts as true only when it equals TruthyNumber exactly; any other string,
    // including an empty one, gives false.
    val result = uaExists == Constants.TruthyNumber

    val basicResult = RuleResultDatum(key = Some(Constants.UaEx))

    // The result carries the UaEx key and the raw flag string as metadata, with the boolean
    // converted to an inference.
    List(mkSingleResultDatum(inference = booleanToInference(result),
                             basicResult = basicResult,
                             metadata = metadata))
  }

  override val ruleShortName = Constants.UserAgentExistsShortName
  override val name = Constants.UserAgentExists
}
