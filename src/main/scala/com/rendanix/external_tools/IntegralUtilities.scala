/*
 * Wraps a single production IntegralRulesEngine and builds, from its fsc modules, per-version maps
 * from feature position to feature name. Minified JSON rule results are parsed and turned into
 * sorted, delimited strings or JSON of failed rules and failed features. Versioned feature input
 * is split by ScaDataParser and named by position, using the latest schema version when the
 * input's version has no map. Qlog rows become QlogDataContainer values that runRulesFromQlogData
 * passes to the engine. The vals below are computed once, in declaration order, when the object is
 * first used.
 */
package com.rendanix.external_tools

import com.jalvoto.analytics.external_tools.SmartIntegralObjectTranslator
import com.rendanix.external_tools.qlog.QlogDataContainer
import com.rendanix.modules.ModuleVersionUtility
import com.rendanix.rules_engine.IntegralRulesEngine
import com.rendanix.rules_engine.results.external.Result
import com.rendanix.rules_engine.results.minified._
import com.rendanix.rules_engine.rule_helpers.RuleHelpers
import com.rendanix.session.data_parsing.ScaDataParser
import com.rendanix.utilities.Utilities
import com.rendanix.utilities.constants.Constants.{EmptyJsonStr, FeatureNumericalFalse, FeatureNumericalIndeterminate, FeatureNumericalMaybe, FeatureNumericalProbably, FeatureNumericalTrue, FeatureTextFalse, FeatureTextIndeterminate, FeatureTextMaybe, FeatureTextProbably, FeatureTextTrue, HasCorrectFeaturesForUserAgentTypeShortName, formats, minifiedToFullRuleNames}
import com.rendanix.utilities.constants.Inferences.{Bot, BotInference, BotName, HumanInference, HumanName, IndeterminateInference, IndeterminateName}
import com.rendanix.utilities.constants.Qlog._
import org.json4s.jackson.JsonMethods.parse
import org.json4s.jackson.Serialization.write

import scala.util.Failure
import scala.util.Success
import scala.util.Try

object IntegralUtilities{
  /**
   * Each val below is built from this engine's parsed file manager, so it must stay declared
   * first; an object val read before its own initializer has run is still null.
   */
  val integralRulesEngine = IntegralRulesEngine(isProd = true)

  /**
   * Extractor handed to specificModuleTypeByVersion so that it groups the fsc module of each
   * wrapper by version.
   */
  def moduleExtractor(x:com.rendanix.data_parsing.json_parsing_containers.ModuleWrapper) = x.fsc
  val modulesByVersion = ModuleVersionUtility.specificModuleTypeByVersion(moduleExtractor,integralRulesEngine.o.parsedFileManager.moduleWrapper)

  val versionedKeyList = ModuleVersionUtility.mkVersionedKeyLists(modulesByVersion)
  val latestFscSchemaVersion = ModuleVersionUtility.latestModuleVersion(modulesByVersion)

  /**
    * A version may be missing from these maps
    * Fall back to the latest version before use
    */
  val lookupFeatureNameByPosition = versionedKeyList.map{
    c =>
      // Numbers each feature by its index, so a version whose key list is List("a","b") maps to
      // Map(0 -> "a", 1 -> "b").
      val (version,featureList) = c
      (version,List.range(0,featureList.size).zip(featureList).toMap)
  }
  /**
   * An Option that is None when the latest version has no key list; callers use it as their
   * fallback map.
   */
  val latestFeaturesByPosition = lookupFeatureNameByPosition.get(latestFscSchemaVersion)

  val IntegralFeatureDelimiter = ":"
  val SwarmDelimiter = ":"

  /**
   * Each rule string has the form "<version>v<shortNumber>": "3v12" gives module_version "3" and
   * the full name stored under 12, or "Not Found" if there is none. A string with no "v" throws on
   * tail.head, and a non-numeric short number throws NumberFormatException.
   */
  def getPrettyCompactedRules (rules:List[String]):String = {
    val prettyRules = rules.map {
      rule =>
        // convert the rule short name back to a pretty name
        val splitRule = rule.split("v").toList
        val ruleShortName = splitRule.tail.head
        val version = splitRule.head

        val rulePrettyName = minifiedToFullRuleNames.getOrElse(ruleShortName.toInt,"Not Found")
        Map("name"-> rulePrettyName, "module_version" -> version)
    }

    // Serialized with the implicit formats imported from Constants.
    write(prettyRules)
  }

  /**
   * Restores each minified result to its full form before serializing it.
   */
  def getPrettyRules(rules: List[MinifiedRuleResult]):String = {
    val prettyRules = rules.map {
      rule => rule.getNonMinifiedRuleResult
    }
    write(prettyRules)
  }

  /**
   * Keeps short names of rules whose result equals Bot.toString; rules lacking a name or result
   * are skipped, and no rules at all gives an empty string.
   */
  def getSimpleFailedRules(parsed:MinifiedOverallRulesResult):String = {
    val rules = (
      for {
        rule <- parsed.rules.getOrElse(List())
        name <- rule.n.toList
        result <- rule.r.toList if result == Bot.toString
      } yield{ name }
      )
    rules.sorted.mkString(SwarmDelimiter)
  }

  /**
   * Only the feature-check rule counts; its info lists are flattened and joined with commas, not
   * the colon used elsewhere.
   */
  def getSimpleFailedFeatures(parsed:MinifiedOverallRulesResult):String = {
    val data = (
      for {
        rule <- parsed.rules.getOrElse(List())
        name <- rule.n.toList
        result <- rule.r.toList if result == Bot.toString && name == HasCorrectFeaturesForUserAgentTypeShortName
        info <- rule.i
      } yield{ info }
      )
    data.flatten.mkString(",")
  }

  /**
   * Like getSimpleFailedRules, but emits full names; a short name missing from
   * minifiedToFullRuleNames is dropped.
   */
  def getIntegralFailedRules(parsed:MinifiedOverallRulesResult):String ={
    val rules = (
      for {
        rule <- parsed.rules.getOrElse(List())
        name <- rule.n.toList
        result <- rule.r.toList
        fullName <- minifiedToFullRuleNames.get(name).toList if result == Bot.toString
      } yield{ fullName }
      )
    rules.sorted.mkString(SwarmDelimiter)
  }

  def metadata(r:IntegralResult):String = {
    r.result.metadata
  }

  /**
   * A missing module version is passed on as an empty string, and convertIntegralFeatureResult
   * uses the latest map when that version has no map.
   */
  def getIntegralFailedFeatures(parsed:MinifiedOverallRulesResult):String = {
    val features = getFscRuleData(parsed)
    val version = getFscModuleVersion(parsed).getOrElse("")
    convertIntegralFeatureResult(features,version)
  }

  /**
   * Gathers the info entries of every feature-check rule whatever its result; rule.i is optional,
   * hence the double flatten.
   */
  def getFscRuleData(parsed:MinifiedOverallRulesResult):List[String] = {
    val features = for {
      rule <- parsed.rules.getOrElse(List())
      name <- rule.n if name == HasCorrectFeaturesForUserAgentTypeShortName
    } yield {
      rule.i
    }
    features.flatten.flatten
  }

  /**
   * Version of the first feature-check rule that carries one.
   */
  def getFscModuleVersion(parsed:MinifiedOverallRulesResult):Option[String] = {
    val version = for {
      rule <- parsed.rules.getOrElse(List())
      name <- rule.n if name == HasCorrectFeaturesForUserAgentTypeShortName
    } yield {
      rule.v
    }
    version.flatten.headOption
  }

  /**
   * The local DefaultFormats shadow the imported formats. On any parse or extract failure, returns
   * an empty result mixed with ParsingHelpers that holds the raw input and the error message
   * instead of throwing.
   */
  def parseIntegralResult(result:String):MinifiedOverallRulesResult = {
    implicit val formats = org.json4s.DefaultFormats
    Try(parse(result).extract[MinifiedOverallRulesResult]) match {
      case Success(r) => r
      case Failure(someFailure) =>
        new MinifiedOverallRulesResult with ParsingHelpers{
          rawString = Some(result)
          parsingError = Some(someFailure.getMessage)
        }
    }
  }

  /**
    * Names the features of the versioned input by position, falling back to the latest schema version
    */
  def getAllIntegralFeatures(data:String):List[String] = {
    val (version,input,_) = ScaDataParser.splitVersionedData(data)
    // An input version with no key list falls back to the latest one.
    val latestFeatures = lookupFeatureNameByPosition.get(version).orElse(latestFeaturesByPosition)
    val rawFeatures = (
      for {
        // Each input position is looked up in the chosen map; positions without a name are removed
        // by flatten, so the output may be shorter than the input. With no map at all the list is
        // empty.
        features <- latestFeatures.toList
        (_,index) <- input.zipWithIndex
      } yield {
        features.get(index)
      }).flatten
    // Names missing from the translator are kept as they are.
    val translator = RuleHelpers.browserToFeatureMatrixName
    rawFeatures.map{
      r => translator.getOrElse(r,r)
    }
  }

  def getDetailedFeatureInput(input:String):Map[String,String] = {
    val rawKeys = getAllIntegralFeatures(input)

    val values = convertInputStringToInputList(input)
    val translator = RuleHelpers.browserToFeatureMatrixName
    val keys = rawKeys.map{
      r => translator.getOrElse(r,r)
    }
    // zip stops at the shorter of the two lists.
    keys.zip(values).toMap
  }

  def getDetailedFeatureResults(parsed:MinifiedOverallRulesResult):List[Map[String,String]] = {
    val translator = RuleHelpers.browserToFeatureMatrixName
    val fscResultData = getFscRuleData(parsed)
    val fscModuleVersion = getFscModuleVersion(parsed)
    // The final get throws NoSuchElementException when neither the module version's map nor the
    // latest map exists.
    val lookup = fscModuleVersion.flatMap(lookupFeatureNameByPosition.get(_))
      .orElse(latestFeaturesByPosition).get

    (for {
      featureResult <- fscResultData
    } yield {
      // Each entry reads "position:expected:actual": "7:1:0" gives the name at position 7 with
      // expectedResult yes and actualResult no. Position -1 is skipped, and any flag other than
      // "1" reads as "no".
      val split = featureResult.split(this.SwarmDelimiter)
      val position = split.head.toInt

      if(position == -1){
        None
      }
      else{
        val rawName = lookup.getOrElse(position,"Not Found")
        val name = translator.getOrElse(rawName,rawName)
        val shouldBeSupported = if(split.tail.head == "1") "yes" else "no"
        val isSupported = if(split.last == "1") "yes" else "no"
        Some(Map("key" -> name, "expectedResult" -> shouldBeSupported, "actualResult" -> isSupported)) // expected result, actual result
      }
    }).flatten
  }

  def convertInputStringToInputList(input:String):List[String] = {
    val (_,data,_) = ScaDataParser.splitVersionedData(input)
    // Each character is compared as a string with the numerical constants; a character matching
    // none of them throws MatchError.
    data.toList.map{
      case x if x.toString == FeatureNumericalFalse => FeatureTextFalse
      case x if x.toString == FeatureNumericalIndeterminate => FeatureTextIndeterminate
      case x if x.toString == FeatureNumericalTrue => FeatureTextTrue
      case x if x.toString == FeatureNumericalMaybe => FeatureTextMaybe
      case x if x.toString == FeatureNumericalProbably => FeatureTextProbably
    }
  }

  def getFeaturesVersion(data:String):String = {
    val (version,_,_) = ScaDataParser.splitVersionedData(data)
    version
  }

  /**
    * Translates the feature positions of the results into sorted feature names
    */
  def convertIntegralFeatureResult(integralResult:List[String],version:String):String = {
    val translator = RuleHelpers.browserToFeatureMatrixName
    val rawFeatures = integralResult.flatMap{
      feature => feature.split(IntegralFeatureDelimiter).headOption
    }
    val result = for {
      lookup <- lookupFeatureNameByPosition.get(version).orElse(lookupFeatureNameByPosition.get(latestFscSchemaVersion)).toList
      feature <- rawFeatures
      featureName <- lookup.get(feature.toInt)
    } yield {
      featureName
    }
    result.map{
      r => translator.getOrElse(r,r)
    }.sorted.mkString(SwarmDelimiter)
  }

  def getResultStr(inference:Int):String ={
    // Any other number throws MatchError.
    inference match {
      case BotInference.num => BotName
      case HumanInference.num => HumanName
      case IndeterminateInference.num => IndeterminateName
    }
  }

  def getDataFromQlog(qlog: Array[String]):QlogDataContainer = {
    // Column indices come from the Qlog constants; a row shorter than the largest of them throws
    // ArrayIndexOutOfBoundsException.
    val platform = Utilities.nullStrToOption(qlog(PlatformColumnNum))
    val result = Utilities.nullStrToOption(qlog(ResultColumnNum))
    val ua = Utilities.nullStrToOption(qlog(UaColumnNum))
    val scaChallenges = Utilities.nullStrToOption(qlog(ScaChallengesColumnNum))
    val dtMinimizer = Utilities.nullStrToOption(qlog(DtMinimizerColumnNum))
    val jsInfo = Utilities.nullStrToOption(qlog(JsInfoColumnNum))
    val unloadCall = Utilities.nullStrToOption(qlog(UnloadCallColumnNum))
    QlogDataContainer(platform,dtMinimizer,jsInfo,scaChallenges,unloadCall,ua,result = result)
  }

  def removeNonStandardWhitespace(str:String):String = {
    str.replaceAll("[\\s\\p{Z}]+"," ").trim
  }

  def getDataFromSimpleFormat(qlog: Array[String]):QlogDataContainer = {
    // Two-column format where column 0 is the user agent and column 1 is the challenges; every
    // other field keeps its default.
    val ua = Utilities.nullStrToOption(qlog(0))
    val scaChallenges = Utilities.nullStrToOption(qlog(1))
    QlogDataContainer(ua = ua, scaChallenges = scaChallenges)
  }

  def runRulesFromQlogData(c: QlogDataContainer):Result = {
    // Present columns are rewritten with double quotes; absent ones become EmptyJsonStr.
    val javascriptInfo = c.jsInfo.map(SmartIntegralObjectTranslator.translateWithDoubleQuotes).getOrElse(EmptyJsonStr)
    val unloadCall = c.unloadCall.map(SmartIntegralObjectTranslator.translateWithDoubleQuotes).getOrElse(EmptyJsonStr)
    val scaChallenges = c.scaChallenges.map(SmartIntegralObjectTranslator.translateWithDoubleQuotes).getOrElse(EmptyJsonStr)

    val dtMinimizer = c.dtMinimizer.getOrElse(null)
    val ua = c.ua.getOrElse("")
    val platform = c.platform
    // A missing dtMinimizer or platform is passed as null, a missing user agent as an empty
    // string, and the sixth argument is always null.
    integralRulesEngine.runRules(ua,javascriptInfo,unloadCall, scaChallenges, dtMinimizer,null,platform.getOrElse(null))
  }
}
