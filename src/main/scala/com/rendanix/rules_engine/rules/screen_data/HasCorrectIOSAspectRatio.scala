/*
 * Judges whether a client's reported screen shape matches the configured list of aspect ratios.
 * The rule can be skipped by a reason built from an aspect-ratio data check and a non-iOS
 * user-agent check. infer first looks for any reported ratio string equal to a configured one. If
 * none matches, it divides the raw width by the height and compares that number with each
 * configured "a/b" ratio evaluated as a double. The boolean becomes an inference in one result
 * keyed on the first ratio field, with the reported ratios as metadata.
 */
package com.rendanix.rules_engine.rules.screen_data

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, ScreenDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Inferences._
import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.detection.IOSCases._

class HasCorrectIOSAspectRatio(parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with ScreenDataHelpers {
  override val ruleShortName: Int = HasCorrectIOSAspectRatioShortName
  override val name: String = HasCorrectIOSAspectRatio

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {
    infer(processedInput, session)
  }

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {
    // The aspect-ratio data check may yield no reason, and flattening keeps only an actual reason.
    val dataCheck = List(checkAspectRatios(processedInput, session)).flatten
    val checksUa = Map(IsNotIOS -> isNotIOS _)

    getNonRunReasons(session, checksUa = checksUa, dataCheck = dataCheck)
  }

  def infer(processedInput: Map[String, String], session: Session): List[RuleResultDatum] = {

    val ratios = getAspectRatios(processedInput)
    lazy val metadata = Some(s"${ratios.mkString(RatiosDelimiter)}")
    val aspectRatiosToCheck = getCorrectAspectRatios(session.o.parsedFileManager.aspectRatios, session.parsedUaFromRequest)

    // This is an exact string match, so "16/9" matches "16/9" but not "32/18".
    val matchesAnyExpectedRatio = aspectRatiosToCheck.toSet.intersect(ratios.toSet).nonEmpty

    val ratio = for {
      width <- processedInput.get(Width)
      height <- processedInput.get(Height)
    } yield width.toDouble / height.toDouble

    // The raw check runs only when no string matched, and a missing width or height becomes 0,
    // which it rejects.
    val result = matchesAnyExpectedRatio || checkAspectRatioWithRawDimensions(ratio.getOrElse(0), aspectRatiosToCheck)

    val basicResult = RuleResultDatum(key = Some(RatiosOne))

    val inference: Inference = booleanToInference(result)
    val datum = mkSingleResultDatum(inference, basicResult, metadata)
    List(datum)
  }

  def checkAspectRatioWithRawDimensions(rawRatio: Double, expectedRatios: List[String]): Boolean = {
    // note the rawRatio is on 0 - infinity, not 0 - 1
    if(rawRatio == 0) {
      false
    } else {
      val expectedRatiosDoubles = expectedRatios.map( r => {
        val s = r.split("/")
        // Each configured entry must be "a/b". 1920.0/1080.0 and 16.0/9.0 give the same double, so
        // exact equality matches them.
        s.head.toDouble / s.tail.head.toDouble
      })
      expectedRatiosDoubles.contains(rawRatio)
    }
  }

  def getCorrectAspectRatios(aspectRatios: Map[String, List[String]], ua: Option[ParsedUa]): List[String] = {
    // the user agent is not used; all configured ratios are returned
    aspectRatios.getOrElse("ratios", List.empty[String])
  }
}
