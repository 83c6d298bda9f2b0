/*
 * Builds a rule-evaluation engine from input streams and gives string-based entry points that
 * return rule results. Construction order matters: the streams are validated first, then the
 * decider is updated, the user-agent cache and parser are loaded, the static files are parsed, and
 * only then are the options and runner wired together. Each runRules overload packs its strings
 * into an InputDataContainer and hands it to getInference, which turns any non-fatal exception
 * into an error Result. The qlog entry points delegate to IntegralUtilities, and only
 * runRulesWithQlog updates the impression counters. The companion object builds engines from
 * classpath resources.
 */
package com.rendanix.rules_engine

import java.io.InputStream

import com.jalvoto.analytics.UserAgentCache
import com.rendanix.data_parsing.{InputDataContainer, StaticFileManager}
import com.rendanix.decider.Decider
import com.rendanix.external_tools.IntegralUtilities
import com.rendanix.external_tools.qlog.QlogDataContainer
import com.rendanix.rules_engine.results.external.Result
import com.rendanix.rules_engine.results.non_minified.OverallRulesResult
import com.rendanix.rules_engine.rule_helpers.DataValidator
import com.rendanix.rules_engine.rule_names.{ExperimentalRuleNames, ProductionFraudRuleNames}
import com.rendanix.rules_engine.runner.RulesEngineRunner
import com.rendanix.session.Session
import com.rendanix.utilities.Utilities.{DefaultMaxCacheSize, nullStrToOption}
import com.rendanix.utilities.constants.ErrorMessages.errorWrapper
import com.rendanix.utilities.error_handling.Acc
import com.rendanix.utilities.user_agent.UaParsingHelpers
import com.rendanix.utilities.user_agent.cache.CacheLoader.loadCache
import org.json4s.DefaultFormats
import ua_parser.Parser
import scala.util.control.NonFatal

/** This is an OO wrapper around the rules engine
  *
  * @param featureMatrix InputStream => Stream used to parse the data file
  * @param uaRegexes     InputStream => Stream used by the UAParser
  * @param moduleSchema  InputStream => Stream used to parse the data file
  */
class IntegralRulesEngine(val featureMatrix: InputStream, val experimentalFeatureMatrix: InputStream,
                          val uaRegexes: InputStream, val moduleSchema: InputStream,
                          val cacheStream: InputStream, val decider: InputStream,
                          val cacheSize: Int = DefaultMaxCacheSize)
  extends UaParsingHelpers with ProductionFraudRuleNames with ExperimentalRuleNames {
  implicit val formats = DefaultFormats
  val validator = new DataValidator
  // Validation runs before any later step reads the streams.
  validator.checkForInputErrors(featureMatrix, uaRegexes, moduleSchema, cacheStream, decider)
  Decider.updateDeciderFile(decider)
  /**
   * The aspect ratios always come from the classpath, not from a constructor argument.
   */
  val aspectRatios = getClass.getResourceAsStream("/aspect_ratios.json")
  /**
   * An empty cache with capacity cacheSize is created first and then filled from cacheStream.
   */
  val cache: UserAgentCache = loadCache(new UserAgentCache(cacheSize), cacheStream)
  val uaParser: Parser = new Parser(uaRegexes)
  val parsedFileManager = StaticFileManager.mkFileManager(
    featureMatrix, experimentalFeatureMatrix, moduleSchema, aspectRatios
  )
  /**
   * The options bundle the parsed files, parser, cache and the rule sets inherited from the
   * mixed-in traits. Because runner captures this value, assigning a new o has no effect on rule
   * runs unless runner is rebuilt as well.
   */
  var o = new RulesEngineOptions(parsedFileManager, uaParser, cache,
    productionFraudRules, experimentalRules
  )
  var runner = new RulesEngineRunner(o, validator)
  /**
   * Only runRulesWithQlog changes these counters. Their ratio gives a cache hit rate.
   */
  var cacheHits = 0
  var totalImpressions = 0

  def runRulesWithQlog(qlog: String): String = {
    // The record is split on tab characters, so "a\tb" yields the fields "a" and "b".
    val qlogData = IntegralUtilities.getDataFromQlog(qlog.split("\t"))
    val result = IntegralUtilities.runRulesFromQlogData(qlogData)
    // A result that carries no fromCache value adds 0, so the impression is still counted.
    cacheHits += result.fromCache.getOrElse(0)
    totalImpressions += 1
    result.metadata
  }

  /**
   * String.split treats the delimiter as a regular expression, so characters such as "|" or "."
   * must be escaped. Unlike runRulesWithQlog, this method leaves the counters untouched.
   */
  def runRulesWithSimpleFormat(qlog: String, delimiter: String = "    "): String = {
    val data = IntegralUtilities.getDataFromSimpleFormat(qlog.split(delimiter))
    val result = IntegralUtilities.runRulesFromQlogData(data)
    result.metadata
  }

  /** slim data cable
    *
    */
  def runRules(ua: String, jsInfo: String, unloadCall: String, scaChallenges: String): Result = {
    // Option(null) is None, so a null argument from Java callers becomes an absent field rather
    // than a Some(null).
    val impressionData = InputDataContainer(jsInfo = Option(jsInfo), unloadCall = Option(unloadCall),
      scaChallenges = Option(scaChallenges), ua = Option(ua)
    )
    getInference(impressionData)
  }

  def runRules(ua: String, jsInfo: String, unloadCall: String, scaChallenges: String,
               dtMinimizer: String, host: String): Result = {
    val impressionData = InputDataContainer(host = Option(host), jsInfo = Option(jsInfo), unloadCall = Option(unloadCall),
      scaChallenges = Option(scaChallenges), dtMinimizer = Option(dtMinimizer), ua = Option(ua)
    )
    getInference(impressionData)
  }

  def runRules(ua: String, jsInfo: String, unloadCall: String, scaChallenges: String,
               dtMinimizer: String, host: String, platform: String): Result = {
    val impressionData = InputDataContainer(platform = Option(platform), host = Option(host), jsInfo = Option(jsInfo),
      unloadCall = Option(unloadCall), scaChallenges = Option(scaChallenges), dtMinimizer = Option(dtMinimizer),
      ua = Option(ua)
    )
    getInference(impressionData)
  }

  def prepRawHiveData(ua: String = "null", scaChallenges: String = "null", result: String = "null"): QlogDataContainer = {
    // These values go through nullStrToOption instead of Option, unlike the runRules overloads.
    QlogDataContainer(
      scaChallenges = nullStrToOption(scaChallenges),
      ua = nullStrToOption(ua),
      result = nullStrToOption(result)
    )
  }

  def getSession(ua: String, jsInfo: String, unloadCall: String, scaChallenges: String,
                 dtMinimizer: String, host: String): Session = {
    // A fresh accumulator is picked up implicitly by Session.apply, so errors from one call are
    // not shared with another.
    implicit val errors = new Acc
    val impressionData = InputDataContainer(host = Option(host), jsInfo = Option(jsInfo), unloadCall = Option(unloadCall),
      scaChallenges = Option(scaChallenges), dtMinimizer = Option(dtMinimizer), ua = Option(ua)
    )
    // Builds the session from the shared options without running any rules.
    Session(impressionData, o)
  }

  def runRules(ua: String, jsInfo: String, unloadCall: String,
               scaChallenges: String, dtMinimizer: String): Result = {
    val impressionData = InputDataContainer(jsInfo = Option(jsInfo), unloadCall = Option(unloadCall),
      scaChallenges = Option(scaChallenges), dtMinimizer = Option(dtMinimizer), ua = Option(ua)
    )
    getInference(impressionData)
  }

  /**
   * When no Acc is in implicit scope, each call gets its own new one.
   */
  def getInference(data: InputDataContainer)(implicit errors: Acc = new Acc): Result = {
    try {
      runner.getInference(data)
    } catch {
      // NonFatal leaves fatal throwables such as VirtualMachineError and InterruptedException to
      // propagate.
      case NonFatal(e) =>
        // The exception text becomes the error field of an otherwise empty result, so callers
        // receive a Result instead of an exception.
        OverallRulesResult(error = Some(errorWrapper(e.toString))).createExternalResult
    }
  }
}

object IntegralRulesEngine {
  def apply(isProd: Boolean): IntegralRulesEngine = {
    val featureMatrix = getClass.getResourceAsStream("/feature_matrix.json")
    val eFeatureMatrix = getClass.getResourceAsStream("/experimental_feature_matrix.json")
    val uaRegexes = getClass.getResourceAsStream("/regexes.yaml")
    val enumeratedFeatureList = getClass.getResourceAsStream("/module_schema.json")
    // For example, apply(true) reads "/user_agent_cache.json" and apply(false) reads
    // "/test_cache.json". All other resources are the same in both cases.
    val cacheLocation = if (isProd) "/user_agent_cache.json" else "/test_cache.json"
    val cache = getClass.getResourceAsStream(cacheLocation)
    val decider = getClass.getResourceAsStream("/decider.json")
    new IntegralRulesEngine(featureMatrix, eFeatureMatrix, uaRegexes, enumeratedFeatureList, cache, decider)
  }

  /**
   * A full engine, with file parsing and cache loading, is built just to parse one user-agent
   * string, and it is then discarded.
   */
  def apply(uaStr: String): String = {
    val featureMatrix = getClass.getResourceAsStream("/feature_matrix.json")
    val eFeatureMatrix = getClass.getResourceAsStream("/experimental_feature_matrix.json")
    val uaRegexes = getClass.getResourceAsStream("/regexes.yaml")
    val enumeratedFeatureList = getClass.getResourceAsStream("/module_schema.json")
    val cache = getClass.getResourceAsStream("/test_cache.json")
    val decider = getClass.getResourceAsStream("/decider.json")
    val rulesEngine = new IntegralRulesEngine(featureMatrix, eFeatureMatrix, uaRegexes, enumeratedFeatureList, cache, decider)
    rulesEngine.parseUa(uaStr)
  }

  def apply(featureMatrix: InputStream, uaRegexes: InputStream,
            enumeratedFeatures: InputStream, cache: InputStream, cacheSize: Int = DefaultMaxCacheSize) = {
    // Only the main matrix, regexes, schema and cache come from the caller. The decider and
    // experimental matrix are always read from the classpath.
    val decider = getClass.getResourceAsStream("/decider.json")
    val eFeatureMatrix = getClass.getResourceAsStream("/experimental_feature_matrix.json")
    new IntegralRulesEngine(featureMatrix, eFeatureMatrix, uaRegexes, enumeratedFeatures, cache, decider, cacheSize)
  }
}
