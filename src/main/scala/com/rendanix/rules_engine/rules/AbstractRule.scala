/*
 * Provides the base for rules: subclasses supply the identifiers and the result-building methods,
 * and run wraps getRuleResult so that any non-fatal exception becomes an indeterminate result
 * carrying the trimmed error text. checkRuleDecider allows a rule only when both decider checks
 * keyed by ruleShortName pass: the run_rule_ boolean must be true and no entry in the browser list
 * may match the session. isExperiment flags rules whose short name is in the session's
 * experimental list.
 */
package com.rendanix.rules_engine.rules

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.decider.Decider
import com.rendanix.rules_engine.results.non_minified._
import com.rendanix.session.Session
import com.rendanix.utilities.user_agent.decider_rules.DeciderRules
import com.rendanix.utilities.user_agent.detection.NotRunRuleHelpers
import org.json4s.DefaultFormats

import scala.collection.immutable.List
import scala.util.control.NonFatal
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Inferences._

abstract class AbstractRule (val parsedFileManager: ParsedFileManager) extends NotRunRuleHelpers {
  implicit val formats = DefaultFormats

  val swarmEnv = System.getenv("SWARM_ENV")
  def name: String
  def moduleParamName: String //name in the module param which controls whether or not rule gets run
  def ruleShortName: Int
  def getRuleInferenceFromDatums(datums:List[RuleResultDatum]):Inference
  def createIndeterminateResult(session: Session, message: String): RuleResult
  def getRuleResult(session: Session): RuleResult

  def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String,String]):Option[String] = {
    None
  }

  def checkRuleDecider(session:Session):Option[String] = {
    val shouldRunRule = Decider.decideBoolean("run_rule_" + ruleShortName)
    val browserDeciderCheck = runRuleBasedOnBrowserDeciderCheck(session)
    (shouldRunRule && browserDeciderCheck) match {
      case true =>
        None
      case false =>
        Some(DeciderCheck)
    }
  }

  def runRuleBasedOnBrowserDeciderCheck(session: Session):Boolean = {
    val dsl = Decider.getValueList("browsers_run_rule_" + ruleShortName)
    // Each entry is split on commas: three parts test only the third as a special case, "family,*"
    // tests the family alone, "family,version" tests both, a single part is a user-agent
    // substring, and any other shape counts as no match.
    val results = dsl.map { word =>
      val browserTypeVersionOrSubstr = word.split(",").toList
      browserTypeVersionOrSubstr match {
        case browserType :: _ :: specialCase :: Nil =>
          DeciderRules.isSpecialCase(session, specialCase)
        case browserType :: "*" :: Nil =>
          DeciderRules.isUaFamily(session, browserType)
        case browserType :: version :: Nil =>
          DeciderRules.isUaFamily(session, browserType) &&
          DeciderRules.isVersion(session, version)
        case subStr :: Nil =>
          DeciderRules.containsStrInUa(session, subStr)
        case _ =>
          false
      }
    }

    // True when the list is empty or no entry matched; one matching entry makes this false, so
    // checkRuleDecider returns Some(DeciderCheck).
    results.isEmpty || results.forall(!_)
  }

  def run(session: Session): RuleResult = {
    try {
      getRuleResult(session)
    }
    catch {
      // NonFatal lets fatal errors such as VirtualMachineError propagate instead of becoming an
      // indeterminate result.
      case NonFatal(e) => {
        val trimmedErrMsg = removeRedundantChars(e.toString)
        createIndeterminateResult(session, trimmedErrMsg)
      }
    }
  }

  def isExperiment(session: Session):Option[Int] = {
    if (session.o.experimentalRules.contains(this.ruleShortName)) Some(TruthyDigit) else None
  }

  def runRule(implicit session: Session, processedInput: Map[String, String] = Map.empty):List[RuleResultDatum]
}
