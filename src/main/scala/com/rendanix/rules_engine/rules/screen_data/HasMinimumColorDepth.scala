/*
 * Checks whether a session's reported screen color depth meets a fixed minimum and reports the
 * outcome as one result datum keyed by color depth. Before running, the rule gathers reasons to
 * skip it: a missing color depth, or a user agent that matches one of three Opera checks. runRule
 * reads the color depth from the processed input and hands it to infer, which compares it with the
 * threshold taken from RuleHelpers.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.{Constants, ErrorMessages}
import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.detection.OperaEdgeCases

class HasMinimumColorDepth(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {
  override val ruleShortName: Int = Constants.HasMinimumColorDepthShortName
  override val name = Constants.HasMinimumColorDepth
  val ColorDepthThreshold = RuleHelpers.ColorDepthThreshold

  /**
    * The rule is not run when the color depth is missing, or when the user agent is one of the
    * Opera edge cases (Linux, mini/mobile, or version 12.1 and below).
    */
  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    // Flattening turns the optional missing-feature message into a list with zero or one entries.
    val dataCheck: List[String] = List(checkScreenFeature(Constants.ColorDepth, session, processedInput)).flatten
    val checksUa: Map[String, Option[ParsedUa] => Boolean] =
      Map(ErrorMessages.IsOperaLinuxUA -> OperaEdgeCases.isOperaLinux,
        ErrorMessages.IsOperaMini -> OperaEdgeCases.isMobileOpera,
        ErrorMessages.IsOperaVersionAtOrBelow12PointOne -> OperaEdgeCases.isOperaVersionAtOrBelow12PointOne )
    getNonRunReasons(session, checksUa = checksUa, dataCheck = dataCheck)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = infer(getScreenFeature(Constants.ColorDepth, processedInput))

  def infer(colorDepth: String)(implicit session: Session): List[RuleResultDatum] = {
    // Records the depth and threshold as "depth:threshold"; for example, a depth of 24 gives "24:"
    // followed by the threshold.
    lazy val metadata = Some(s"$colorDepth:$ColorDepthThreshold")
    // A depth equal to the threshold passes; toInt throws on non-numeric text.
    val result = ColorDepthThreshold <= colorDepth.toInt
    val basicResult = RuleResultDatum(key = Some(Constants.ColorDepth))
    val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)
    List(datum)
  }
}
