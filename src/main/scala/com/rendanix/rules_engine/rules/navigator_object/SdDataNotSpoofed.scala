/*
 * Marks a session as human or bot from its anti-spoofing data. The rule is skipped for Android and
 * Windows Phone user agents. When it does run, it takes the anti-spoofing string from the
 * processed input, splits it with AntiSpoofingDataParser and hands the pieces and the session to
 * the inherited infer.
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.RuleHelpers
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.rules_engine.rules.anti_spoofing.AntiSpoofingDataHelpers
import com.rendanix.session.Session
import com.rendanix.session.data_parsing.AntiSpoofingDataParser
import com.rendanix.utilities.constants.{Constants, ErrorMessages, Inferences}
import com.rendanix.utilities.user_agent.detection.{AndroidCases, WindowsPhoneCases}

class SdDataNotSpoofed(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager)
  with BotRule with RuleHelpers with AntiSpoofingDataHelpers {

  override val moduleParamName: String = Constants.ScreenDataParamName

  override def getReasonForNotRunningRule(
      implicit session: Session,
      processedInput: Map[String, String]
  ): Option[String] = {
    // The rule is skipped for user agents matching any of these checks
    val checksUa = Map(
      ErrorMessages.IsAndroid -> AndroidCases.isAndroid _,
      ErrorMessages.IsWindowsPhone -> WindowsPhoneCases.isWindowsPhone _
    )

    getNonRunReasons(session, checksUa = checksUa)
  }

  override def runRule(
      implicit session: Session,
      processedInput: Map[String, String]
  ): List[RuleResultDatum] =
    // The anti-spoofing entry is required; without it the rule fails with an exception instead of
    // returning a result.
    processedInput.get(Constants.AntiSpoofingDataKey) match {
      case Some(value) =>
        val data = AntiSpoofingDataParser.splitData(value)
        val datums = infer(data, session)
        // An empty list from infer becomes a single human-inference datum, so a run that gets this
        // far always returns at least one result.
        if (datums.isEmpty) List(mkSingleResultDatum(Inferences.HumanInference)) else datums
      case _ =>
        throw new Exception(ErrorMessages.AntiSpoofingErrorMsg)
    }

  override val ruleShortName = Constants.SdDataNotSpoofedShortName
  override val name = Constants.SdDataNotSpoofed
}
