package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.detection.OperaEdgeCases

/**
  * Description: Does this device report a pixel depth at or above the minimum threshold?
  *
  * Rule Has Not Run:
  *  1. A pixel depth is not sent (checked in checkScreenFeature).
  *  2. The browser is Opera on Linux.
  *  3. The browser is Opera Mini.
  *  4. The Opera version is at or below 12.1.
  */
class HasMinimumPixelDepth(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {

  override val ruleShortName: Int = Constants.HasMinimumPixelDepthShortName
  override val name: String       = Constants.HasMinimumPixelDepth

  /**
    * Checks to see if the rule should be run.
    * If there are no reasons for the rule to not run, None is returned. Else, Some(reasons) is
    * returned, where reasons is a String of all of the reasons why the rule did not run.
    *
    * @param session - the current session.
    * @param processedInput - processed input data.
    * @return - Option(String).
    */
  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    // Flattening drops the Option, so this list is empty when a pixel depth was sent and holds one
    // reason when it was not.
    val dataCheck: List[String] = List(checkScreenFeature(Constants.PixelDepth, session, processedInput)).flatten
    // Each key is the reason reported when its predicate holds. The predicates take the parsed
    // user agent as an Option, so a missing parse reaches them as None.
    val checksUa: Map[String, Option[ParsedUa] => Boolean] =
      Map(
        IsOperaLinuxUA -> ((parsedUa: Option[ParsedUa]) => OperaEdgeCases.isOperaLinux(parsedUa)),
        IsOperaMini -> ((parsedUa: Option[ParsedUa]) => OperaEdgeCases.isMobileOpera(parsedUa)),
        IsOperaVersionAtOrBelow12PointOne -> ((parsedUa: Option[ParsedUa]) => OperaEdgeCases.isOperaVersionAtOrBelow12PointOne(parsedUa))
      )

    getNonRunReasons(
      session,
      dataCheck=dataCheck,
      checksUa=checksUa
    )
  }

  /**
    * The rule logic.
    * Checks the pixel depth.
    *
    * @param session - the current session.
    * @param processedInput - processed input data.
    * @return - List[RuleResultDatum].
    */
  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] =
    infer(getScreenFeature(Constants.PixelDepth, processedInput))

  def infer(depth: String)(implicit session: Session): List[RuleResultDatum] = {
    // Reported depth and threshold, as "depth:threshold"
    lazy val metadata = Some(depth + ":" + Constants.PixelDepthThreshold)
    // The comparison is inclusive, so a depth equal to the threshold passes. The depth must be an
    // integer string, since toInt throws NumberFormatException on anything else.
    val result = Constants.PixelDepthThreshold <= depth.toInt

    // Keys the result by the pixel depth feature, so it can be told apart from other screen
    // results.
    val basicResult = RuleResultDatum(key = Some(Constants.PixelDepth))

    val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)

    List(datum)
  }
}
