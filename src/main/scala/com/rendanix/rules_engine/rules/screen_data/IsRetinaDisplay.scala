/*
 * Checks whether the screen data's retina value fits the user agent: iPhones on OS major version 8
 * or later must report the truthy number, and any other device passes. Unless checkScreenFeature
 * gives a reason for not running, runRule reads the retina value and hands it to infer. infer
 * returns a single datum keyed by the retina constant, with the raw value as metadata.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.ParsedUaObj

/*
-----> Retina? iPhones on iOS 8+ are expected to report it
*/

class IsRetinaDisplay(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {
  override val ruleShortName = Constants.IsRetinaDisplayShortName
  override val name = Constants.IsRetinaDisplay

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] =
    checkScreenFeature(Constants.Retina, session, processedInput)

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    infer(getScreenFeature(Constants.Retina, processedInput))
  }

  /**
   * Example: an iPhone on OS major 9 reporting anything other than Constants.TruthyNumber yields
   * false. A non-iPhone, or an iPhone below 8, yields true whatever it reports.
   */
  def infer(retina: String)(implicit session: Session):  List[RuleResultDatum] =  {
    // This is lazy, so the string is built only if mkSingleResultDatum uses it.
    lazy val metadata = Some(s"$retina")
    val ua = Some(session.getParsedUaFromRequest)
    val result = {
      if (ParsedUaObj.isIphone(ua) && ParsedUaObj.checkOsMajorVersion(ParsedUaObj.GreaterThanOrEqualTo, 8, ua))
        retina == Constants.TruthyNumber
      else true
    }
    val basicResult =  RuleResultDatum(key = Some(Constants.Retina))
    val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)
    List(datum)
  }
}
