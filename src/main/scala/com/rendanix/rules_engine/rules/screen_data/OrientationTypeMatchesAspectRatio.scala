/*
 * Decides whether the reported screen orientation type agrees with the screen's height and width.
 * getReasonForNotRunningRule collects reasons to skip the rule: a missing orientation, height or
 * width, a Firefox or Firefox-variant user agent, or a square monitor. runRule hands off to infer,
 * which returns one datum keyed on the orientation type. isMonitorSquare is shared by both paths
 * to spot a 1/1 aspect ratio.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.session.aspect_ratios.AspectRatio
import com.rendanix.utilities.constants.{Constants, ErrorMessages}
import com.rendanix.utilities.user_agent.detection.FireFoxCases

class OrientationTypeMatchesAspectRatio(parsedFileManager: ParsedFileManager)
    extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {

  override val ruleShortName: Int = Constants.OrientationTypeMatchesAspectRatioShortName
  override val name: String = Constants.OrientationTypeMatchesAspectRatio

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    def areHeightAndWidthSame: Boolean = {
      val height = getScreenFeature(Constants.Height, processedInput)
      val width = getScreenFeature(Constants.Width, processedInput)

      // Compares the two looked-up values as they are, with no numeric parsing.
      height == width
    }

    def checkSquareMonitor(session: Session): Boolean = {
      // Only a screen whose sides are equal and whose aspect ratio reads 1/1 counts as square.
      areHeightAndWidthSame && isMonitorSquare(processedInput, "1/1")
    }

    //If monitor size not provided, rule can not be run.
    //If UA is Firefox or a Firefox variant, we can not run the rule
    val dataCheck = checkScreenFeature(Constants.OrientationType, session, processedInput) orElse
      // orElse keeps only the first reason found, checking orientation, then height, then width.
      checkScreenFeature(Constants.Height, session, processedInput) orElse
      checkScreenFeature(Constants.Width, session, processedInput)

    // flatten turns the optional reason into an empty list or a one-item list.
    val dataChecks = List(dataCheck).flatten


    val checksUa = Map(ErrorMessages.IsFirefox -> FireFoxCases.isAnyFirefox _,
      ErrorMessages.IsFirefoxVariant -> FireFoxCases.isFirefoxVariant _)

    val checks = Map(ErrorMessages.IsSquareMonitor -> ((session: Session) => checkSquareMonitor(session)))

    getNonRunReasons(session, checks, checksUa, dataChecks)
  }

  def isMonitorSquare(processedInput: Map[String, String], squareRatio: String): Boolean = {
    val rawRatios = getAspectRatios(processedInput)
    val ratio:Option[AspectRatio] = rawRatios.headOption.map(ratio => AspectRatio(ratio)) orElse
                                    rawRatios.drop(1).headOption.map(ratio => AspectRatio(ratio))

    // With no aspect ratios there is nothing to match, so the result is false.
    ratio.exists(_.ratio == squareRatio)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    infer(session, processedInput)
  }

  def infer(session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    val (height, width) = getHeightAndWidth(processedInput)
    val orientation = getScreenFeature(Constants.OrientationType, processedInput)

    val basicResult = RuleResultDatum(key = Some(Constants.OrientationType))

    val ratiosOne = getScreenFeature(Constants.RatiosOne, processedInput)
    val ratiosTwo = getScreenFeature(Constants.RatiosTwo, processedInput)

    // A 0/0 ratio in either reading forces a false inference, and the two ratios become the
    // metadata.
    if (ratiosOne.contains("0/0") || ratiosTwo.contains("0/0")){
      val metadata = Some(List(ratiosOne, ratiosTwo).mkString(Constants.ColonDelimiter))
      val datum = mkSingleResultDatum(booleanToInference(false), basicResult, metadata)
      List(datum)
    } else {
      val isSquareCase = isMonitorSquare(processedInput, "1/1")

      // Height and width must parse as integers here, or toInt throws.
      val isLandscape = width.toInt > height.toInt
      val isPortrait = height.toInt > width.toInt

      // For example, width 1920, height 1080 and an orientation containing Landscape give true.
      // Equal sides are neither landscape nor portrait, so they give false.
      val result = !isSquareCase && (isLandscape && !isPortrait && orientation.contains(Constants.Landscape)
        || (!isLandscape && isPortrait && orientation.contains(Constants.Portrait)))

      val metadata = Some(List(orientation, height, width).mkString(Constants.ColonDelimiter))
      val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)

      List(datum)
    }


  }
}
