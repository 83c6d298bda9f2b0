/*
 * Decides whether the aspect ratios read from a session's processed input all reduce to one
 * fraction, and reports that as a single boolean inference. getReasonForNotRunningRule gathers
 * reasons to skip the rule from an aspect-ratio data check and from user-agent predicates for
 * several browser families. runRule then extracts the ratios and passes them to infer, which
 * compares their reduced forms and attaches the joined ratios as metadata.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.math.Fraction
import com.rendanix.utilities.user_agent.detection._

class HasOneAspectRatio(override val parsedFileManager: ParsedFileManager)
  extends AbstractRule(parsedFileManager)
  with BotRule
  with RuleHelpers
  with ScreenDataHelpers {

  override val ruleShortName = Constants.HasOneAspectRatioShortName
  override val name: String = Constants.HasOneAspectRatio

  override def getReasonForNotRunningRule
    (implicit session: Session, processedInput: Map[String, String]): Option[String] = {

    // checkAspectRatios returns an Option, so wrapping and flattening it gives an empty list when
    // nothing is found, or a one-element list holding that reason.
    val dataCheck = List(checkAspectRatios(processedInput, session)).flatten

    val checksUa = Map( IsFirefox        -> FireFoxCases.isAnyFirefox _,
                        IsFirefoxVariant -> FireFoxCases.isFirefoxVariant _,
                        IsWebkitVariant  -> WebkitVariants.isWebkitVariant _,
                        IsMobileSafariWebView -> MobileSafariUIViewCases.isMobileSafariWebViewBrowser _,
                        IsYandex -> YandexCases.isYandexBrowser _,
                        IsSpotify -> SpotifyCases.isSpotify _
    )
    getNonRunReasons(session, checksUa = checksUa, dataCheck = dataCheck)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    val ratios = getAspectRatios(processedInput)
    infer(ratios)
  }

  def infer(ratios: List[String])
           (implicit session: Session): List[RuleResultDatum] = {

    lazy val metadata = Some(s"${ratios.mkString(Constants.RatiosDelimiter)}")
    // all ratios reduce to the same fraction
    val result = ratios.map(Fraction(_).toString).distinct.size == 1
    val basicResult = RuleResultDatum(key = Some(Constants.RatiosOne))
    val datum = mkSingleResultDatum(booleanToInference(result), basicResult, metadata)
    List(datum)
  }
}
