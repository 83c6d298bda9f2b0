/*
 * Turns a session's processed module input into a RuleResult for a rule that also extends
 * AbstractRule. getRuleResult reads the module's processed data and asks the rule decider, then
 * getReasonForNotRunningRule, whether to skip. It then either runs the rule and folds the returned
 * datums through mkResult, or builds an indeterminate result that carries the error or skip
 * reason.
 */
package com.rendanix.rules_engine.rules

import com.rendanix.rules_engine.results.non_minified.{RuleResult, RuleResultDatum}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Inferences.{BotInference, HumanInference, IndeterminateInference, Inference}
import com.rendanix.utilities.constants._

/**
  * Rules that work on data processed from raw data
  */
trait BotRule {
  self: AbstractRule =>

  val ruleType: Int = Constants.BotRuleType

  def createIndeterminateResult(session: Session, errorMessage: String): RuleResult = {
    val version = session.getModuleVersion(moduleParamName)
    val shortName = this.ruleShortName
    RuleResult(
      shortName,
      IndeterminateInference,
      Some(version),
      errorMessage = Some(errorMessage),
      ruleType = Some(ruleType),
      isExperimental = self.isExperiment(session)
    )
  }

  def getRuleResult(session: Session): RuleResult = {
    val input = session.getInput(moduleParamName)
    val (errorMsg, data) = input.processedInputData
    // The decider's reason takes priority, and orElse evaluates getReasonForNotRunningRule only
    // when the decider gives none and data is present.
    val notRunReason = self.checkRuleDecider(session)
      .orElse(data.flatMap(d => getReasonForNotRunningRule(session, d)))
    (notRunReason, errorMsg, data) match {
      case (None, None, Some(d)) =>
        val result = runRule(session, d)
        mkResult(result, session)
      // Because this case comes before the skip-reason case, a parsing error is reported even when
      // a skip reason also exists.
      case (_, Some(error), _) => createIndeterminateResult(session, error)
      case (Some(reason), _, _) => createIndeterminateResult(session, reason)
      // For the MiniFsc parameter, missing data with no reason falls through to the unknown-error
      // case instead.
      case (None, _, None) if moduleParamName != Constants.MiniFscDataParamName =>
        createIndeterminateResult(session, ErrorMessages.mkModuleDataIsEmptyError(moduleParamName))
      case _ => createIndeterminateResult(session, ErrorMessages.UnknownErrorInDataParsing)
    }
  }

  def getRuleInferenceFromDatums(datums: List[RuleResultDatum]): Inference = {
    // An empty list satisfies forall, so it yields Indeterminate. Otherwise one Bot datum makes
    // the whole result Bot, e.g. [Human, Bot] gives Bot.
    if (datums.forall(_.inference == Inferences.IndeterminateInference)) Inferences.IndeterminateInference
    else if (datums.exists(_.inference == Inferences.BotInference)) Inferences.BotInference
    else Inferences.HumanInference
  }

  def mkSingleResultDatum(
    inference: Inference,
    basicResult: RuleResultDatum = RuleResultDatum(),
    metadata: Option[String] = None,
    suspiciousMetadata: Option[String] = None): RuleResultDatum =
    basicResult.copy(
      inference = inference,
      metadata = inference match {
        case HumanInference =>
          None
        case _ =>
          metadata
      },
      suspiciousMetadata = suspiciousMetadata
    )

  def booleanToInference(result: Boolean): Inference = if (result) HumanInference else BotInference

  def mkResult(resultDatums: List[RuleResultDatum], session: Session): RuleResult = {
    val metadata = resultDatums.flatMap(_.metadata)
    val version = session.getModuleVersion(moduleParamName)
    val inference = getRuleInferenceFromDatums(resultDatums)
    val suspiciousMetadata = resultDatums.flatMap(_.suspiciousMetadata)
    val isExperimental = isExperiment(session)
    // The result is flagged with TruthyNumber if any datum carries suspicious metadata.
    val isSuspicious = suspiciousMetadata.nonEmpty match {
      case true => Some(Constants.TruthyNumber)
      case false => None
    }

    RuleResult(
      this.ruleShortName,
      inference,
      Some(version),
      metadata,
      suspiciousMetadata,
      isSuspicious,
      errorMessage = None,
      isExperimental = isExperimental,
      ruleType = Some(ruleType)
    )
  }
}
