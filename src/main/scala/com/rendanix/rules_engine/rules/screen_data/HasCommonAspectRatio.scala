/*
 * Flags a session as a bot when both ratio fields pass the emptiness check and both height and
 * width pass the non-empty check, and as human otherwise. It always returns one result keyed on
 * the first ratio field. It never gives a reason to skip running.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.constants.Inferences.{BotInference, HumanInference, Inference}

class HasCommonAspectRatio(parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {
  override val ruleShortName: Int = HasCommonAspectRatioShortName
  override val name: String = HasCommonAspectRatio

  override def runRule(implicit session: Session,
                       processedInput: Map[String, String]): List[RuleResultDatum] = {
    val ratios = areValuesEmpty(processedInput, RatiosOne, RatiosTwo)
    val dimensions = areValuesNonEmpty(processedInput, Height, Width)
    val basicResult = RuleResultDatum(key = Some(RatiosOne))

    // Both checks must hold for a bot verdict, and any other combination yields human.
    val inference: Inference = if(ratios && dimensions) BotInference else HumanInference
    val datum = mkSingleResultDatum(inference, basicResult)
    List(datum)
  }

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = None

}
