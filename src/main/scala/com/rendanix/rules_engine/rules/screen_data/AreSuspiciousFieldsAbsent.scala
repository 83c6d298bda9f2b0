/*
 * Marks a session as bot when any of the screen features Color, Color4 or Monochrome reads exactly
 * "0", and as human otherwise. getReasonForNotRunningRule collects availability checks for those
 * three features and hands them to getNonRunReasons. runRule goes straight to infer, which reads
 * the same three values from processedInput and emits one result keyed by Color.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified._
import com.rendanix.rules_engine.rule_helpers._
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session._
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.constants.Inferences._

/**
  * A rule that checks if some of the standard fields in screen data are absent or set to zero
  *
  */
class AreSuspiciousFieldsAbsent(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule
  with RuleHelpers with ScreenDataHelpers {

  override val ruleShortName: Int = SuspiciousFieldsAbsentShortName
  override val name: String = SuspiciousFieldsAbsent

  override def runRule(implicit session: Session, processedInput:Map[String, String]): List[RuleResultDatum] = infer

  override def getReasonForNotRunningRule(implicit session: Session, processedInput:Map[String, String]): Option[String] = {
    // flatten drops the checks that reported nothing, so an empty list reaches getNonRunReasons
    // when all three features pass.
    val dataCheck = List(checkScreenFeature(Color, session, processedInput), checkScreenFeature(Color4, session, processedInput),
      checkScreenFeature(Monochrome, session, processedInput)).flatten
    getNonRunReasons(session, dataCheck = dataCheck)
  }

  def infer(implicit processedInput: Map[String, String], session: Session): List[RuleResultDatum] = {

    val color = getScreenFeature(Color, processedInput)
    val color4 = getScreenFeature(Color4, processedInput)
    val monochrome = getScreenFeature(Monochrome, processedInput)

    val colorCheck = color == "0"
    val color4Check = color4 == "0"
    val monochromeCheck = monochrome == "0"

    val result = colorCheck || color4Check || monochromeCheck

    // On a bot result the metadata joins the three raw values; for example color "24", color4 "0"
    // and monochrome "0" give "24:0:0". A human result carries no metadata.
    val (metadata, inference) = if (result) Some(s"$color:$color4:$monochrome") -> BotInference else None -> HumanInference

    val datum = RuleResultDatum(key = Some(Color))

    List(mkSingleResultDatum(inference, datum, metadata = metadata))
  }

}
