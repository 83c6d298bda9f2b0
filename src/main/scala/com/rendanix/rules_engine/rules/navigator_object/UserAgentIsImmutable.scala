/*
 * Flags a session by whether the navigator feature Ua5x equals TruthyNumber. It turns that
 * comparison into a single inference keyed by Ua5x, with the raw value as metadata.
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{NavigatorObjectDataHelpers, RuleHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session._
import com.rendanix.utilities.constants.Constants._

/**
  * this rule checks the user agent immutability flag reported by the navigator object
  *
  */
class UserAgentIsImmutable(override val parsedFileManager: ParsedFileManager)
  extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with NavigatorObjectDataHelpers {

  override val ruleShortName: Int = UserAgentIsImmutableShortName
  override val name: String = UserAgentIsImmutable

  /**
   * The skip decision depends only on checkNavObjectFeature for Ua5x, so this rule adds no
   * preconditions of its own.
   */
  override def getReasonForNotRunningRule(implicit session: Session, processedInput:Map[String, String]): Option[String] =
    checkNavObjectFeature(Ua5x)

  override def runRule(implicit session: Session, processedInput:Map[String, String]): List[RuleResultDatum] = {
    infer(getNavObjectFeature(Ua5x))
  }

  def infer(uaImmutable: String)(implicit session: Session): List[RuleResultDatum] = {
    // The raw value goes into the metadata whatever the outcome, so true and false results alike
    // keep what was reported.
    lazy val metadata = Some(s"$uaImmutable")

    val result =
      // This is exact string equality, so any value not identical to TruthyNumber yields false,
      // including an empty one or one with extra spaces.
      uaImmutable == TruthyNumber

    val basicResult = RuleResultDatum(key = Some(Ua5x))

    List(mkSingleResultDatum(booleanToInference(result), basicResult, metadata))
  }
}
