/*
 * Checks anti-spoofing data for the navigator object module: the anti-spoofing payload from
 * processed input is split by AntiSpoofingDataParser and given, with the session, to the mixed-in
 * infer, whose findings become the rule's results. Android and Windows Phone user agents are
 * offered to getNonRunReasons as reasons to skip it.
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.RuleHelpers
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.rules_engine.rules.anti_spoofing.AntiSpoofingDataHelpers
import com.rendanix.session.data_parsing.AntiSpoofingDataParser
import com.rendanix.session.Session
import com.rendanix.utilities.constants.{Constants, ErrorMessages, Inferences}
import com.rendanix.utilities.user_agent.detection.{AndroidCases, WindowsPhoneCases}

class NavObjDataNotSpoofed(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with AntiSpoofingDataHelpers {

  override val moduleParamName: String = Constants.NavigatorObjectParamName
  override val ruleShortName = Constants.NavObjDataNotSpoofedShortName
  override val name = Constants.NavObjDataNotSpoofed

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {

    // Message-to-predicate pairs; a matching user agent supplies that message as the skip reason.
    val checksUa = Map(
      ErrorMessages.IsAndroid -> AndroidCases.isAndroid _,
      ErrorMessages.IsWindowsPhone -> WindowsPhoneCases.isWindowsPhone _
    )

    getNonRunReasons(session, checksUa = checksUa)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {

    processedInput.get(Constants.AntiSpoofingDataKey) match {
      case Some(value) =>
        val data = AntiSpoofingDataParser.splitData(value)
        val datums = infer(data, session)
        // No inferred findings means a single human inference, keeping the result list non-empty.
        if (datums.isEmpty) List(mkSingleResultDatum(Inferences.HumanInference))
        else datums
      // Missing anti-spoofing input is treated as a failure, not as human or bot.
      case _ => throw new Exception(ErrorMessages.AntiSpoofingErrorMsg)
    }

  }
}
