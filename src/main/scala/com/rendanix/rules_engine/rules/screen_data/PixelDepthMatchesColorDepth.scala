/*
 * Judges whether a session's screen color depth and pixel depth agree. The rule is skipped when
 * either value cannot be checked; otherwise it returns a single result keyed by ColorDepth.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants

class PixelDepthMatchesColorDepth(parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {
  import Constants._

  val ruleShortName: Int = PixelDepthMatchesColorDepthShortName 
  val name = PixelDepthMatchesColorDepth

  /**
   * The only unequal pair accepted: 24 and 32 may appear in either order.
   */
  val ColorAndPixelEqualityA = 24
  val ColorAndPixelEqualityB = 32
  val list = List(ColorAndPixelEqualityA, ColorAndPixelEqualityB)
  // Monitors most commonly are 24 bits - RGB (8 bits per channel), whereas some can do 48-bit color.
  // A 32-bit display often uses 24 bits for the color image, and the remaining 8 bits for the alpha channel
  // (representing opacity of each pixel).

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    // The color depth reason wins. Pixel depth is checked only when color depth gives None, and
    // None overall lets runRule go ahead.
    checkScreenFeature(ColorDepth, session, processedInput) orElse
    checkScreenFeature(PixelDepth, session, processedInput)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]) = {
    val colorDepth = getScreenFeature(ColorDepth, processedInput)
    val pixelDepth = getScreenFeature(PixelDepth, processedInput)
    infer(colorDepth, pixelDepth, session)
  }

  def infer(colorDepth: String, pixelDepth: String, session: Session): List[RuleResultDatum] = {
    lazy val metadata = Some(s"$pixelDepth:$colorDepth")
    // Both strings must parse as integers, or toInt throws NumberFormatException. For example,
    // color 24 and pixel 32 fail this test but pass the range test, while 24 and 30 fail both.
    val equality = colorDepth.toInt == pixelDepth.toInt
    val range = list.contains(colorDepth.toInt) && list.contains(pixelDepth.toInt)
    val basicResult = RuleResultDatum(key = Some(ColorDepth))
    val result = equality || range
    val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)
    List(datum)
  }

}
