/*
 * Bot rule over the anti-data-spoofing module that infers datums through the anti-spoofing
 * helpers. getReasonForNotRunningRule skips Android and Windows Phone user agents, and runRule
 * reports a single human datum when inference finds nothing.
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.RuleHelpers
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.rules_engine.rules.anti_spoofing.AntiSpoofingDataHelpers
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.constants.{Constants, ErrorMessages, Inferences}
import com.rendanix.utilities.user_agent.detection.{AndroidCases, WindowsPhoneCases}

class DataNotSpoofed(parsedFileManager: ParsedFileManager)
  extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with AntiSpoofingDataHelpers {

  override val moduleParamName: String = Constants.AntiDataSpoofingParamName
  override val ruleShortName: Int = DataNotSpoofedShortName
  override val name: String = DataNotSpoofed

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    // Pairs each error message with a user-agent predicate, and getNonRunReasons evaluates the
    // pairs.
    val checksUa = Map(
      ErrorMessages.IsAndroid -> AndroidCases.isAndroid _,
      ErrorMessages.IsWindowsPhone -> WindowsPhoneCases.isWindowsPhone _
    )
    getNonRunReasons(session, checksUa = checksUa)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    val datums = infer(processedInput, session)
    // runRule never returns an empty list: no findings yields exactly one human datum.
    if (datums.isEmpty) List(mkSingleResultDatum(Inferences.HumanInference))
    else datums
  }
}
