package com.rendanix.rules_engine.runner

import com.jalvoto.analytics.ResultsCache
import com.rendanix.data_parsing.InputDataContainer
import com.rendanix.decider.Decider
import com.rendanix.rules_engine.RulesEngineOptions
import com.rendanix.rules_engine.results.cache.RuleResultCacheHelpers
import com.rendanix.rules_engine.results.external
import com.rendanix.rules_engine.results.non_minified.{OverallRulesResult, RuleResult}
import com.rendanix.rules_engine.rule_helpers.DataValidator
import com.rendanix.session.Session
import com.rendanix.utilities.Utilities
import com.rendanix.utilities.constants.Inferences.{BotInference, HumanInference, Inference, IndeterminateInference}
import com.rendanix.utilities.constants.ErrorMessages
import com.rendanix.utilities.error_handling.Acc

/**
  * This class organizes the rules engine.
 *
  * @param o The options which are used
  * @param validator Validates a session before the rules are run
  */

case class RulesEngineRunner(override val o: RulesEngineOptions,
                             validator: DataValidator)
  extends Rules with RuleResultCacheHelpers {

  override val resultsCache = new ResultsCache(Utilities.DefaultMaxCacheSize)

  /**
    * This is the primary public method of the rules engine.
    * Without SCA challenge data an error result is returned.
    */
  def getInference(impressionData: InputDataContainer, a: Acc = new Acc): external.Result = {
    val result: external.Result = if (impressionData.scaChallenges.isDefined) {
      getResult(impressionData, a)
    } else {
      // This path skips the cache entirely.
      val errorResult = mkErrorResult(ErrorMessages.NoScaData)
      errorResult.createExternalResult()
    }

    result
  }

  /**
    * This gets the result from a fresh run (as opposed to from getting and hydrating cache results)
    */
  def getResultFromFreshRun(impressionData: InputDataContainer, a: Acc = new Acc): external.Result = {
    val session = Session(impressionData, o)(a)
    val validationErrors: Option[String] = validator.getValidationErrors(session)
    val result: OverallRulesResult = validationErrors match {
      case None =>
        run(session)
      case Some(e) =>
        mkErrorResult(e, Some(session))
    }
    result.createExternalResult()
  }

  /**
    * This determines whether we have a cache entry for given input data.
    * If we do, return hydrated result.
    * If not, do a fresh run and cache result.
    */
  def getResult(impressionData: InputDataContainer, a: Acc): external.Result = {
    // The flag is read on every call, so caching can be switched on or off without rebuilding the
    // runner.
    if (Decider.decideBoolean("result_cache")) {
      val key: String = assembleResultsCacheKey(impressionData)
      // A null from getEntry is treated as a cache miss.
      Option(resultsCache.getEntry(key)) match {
        case Some(r) =>
          hydrateResultFromCache(r)
        case None =>
          val freshResult = getResultFromFreshRun(impressionData, a)
          // Validation error results from a fresh run are cached under the same key as successful
          // ones.
          addResultToCache(key, freshResult)
          freshResult
      }
    } else {
      getResultFromFreshRun(impressionData, a)
    }
  }

  /**
    * This is where the magic... is.
    * For a given session, instance, run the production and experimental rules.
    * This is where output creation begins.
    */
  def run(session: Session): OverallRulesResult = {
    val fraudRules =
            // With no SCA challenges only experimental rules run, so the overall inference comes
            // out indeterminate.
            if (session.c.scaChallenges.nonEmpty) o.productionFraudRules
            else List()
    val rulesToRun = fraudRules ++ o.experimentalRules
    val ruleResults = runRules(rulesToRun, session)

    val fraudInference: Inference = mkOverallFraudInference(ruleResults)
    val result = OverallRulesResult(fraudInference, rulesResults = ruleResults, session = Some(session))
    result
  }

  /**
    * This produces rule results for a given set of rules in a given session.
    */
  def runRules(ruleNames: List[Int], session: Session) = {
    ruleNames.flatMap{ruleName: Int =>
      // Rule ids with no entry in rules are dropped silently, not reported as errors.
      rules.get(ruleName).map{rule => rule.run(session)}
    }
  }

  /**
    * This creates an error result which is returned in the case where the inputs have not past validation,
    * and therefore we can't run the rules.
    */
  def mkErrorResult(errors: String, session: Option[Session] = None): OverallRulesResult = {
    val result = OverallRulesResult(error = Some(errors), session = session)
    result
  }

  /**
    * This determines the overall inference as bot, human, or indeterminate based off of the
    * results from the production rules.
    */
  def mkOverallFraudInference(ruleResults: List[RuleResult]): Inference = {
    // Only production rule results count. Experimental results are carried in the output but never
    // sway the overall inference.
    val productionRules = ruleResults.filter{ r =>
      o.productionFraudRules.contains(r.ruleName)
    }
    productionRules match {
      // Order matters: forall is true on an empty list, so no production results (including when
      // none ran) gives indeterminate before the bot check is reached. A mix of only human and
      // indeterminate falls through to human.
      case `productionRules` if productionRules.forall{ rRes =>
              rRes.inference == IndeterminateInference
      } =>
        // all rules return indeterminate
        IndeterminateInference

      case `productionRules` if productionRules.exists{ rRes =>
              rRes.inference == BotInference
      } =>
        // at least 1 rule returns bot
        BotInference

      case _ => HumanInference
    }
  }

}
