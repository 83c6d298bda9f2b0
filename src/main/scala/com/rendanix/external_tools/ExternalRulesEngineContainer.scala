/*
 * Exposes one shared rules engine to outside callers for two jobs: running the rules on a user
 * agent plus challenge text and returning the result's metadata, and parsing user agents. parseUA
 * parses each agent twice, with the engine's parser and cache and without, and serializes raw,
 * decorated and feature-matrix values as one JSON string. getFeatureMatrixVersion picks the most
 * specific version string the feature matrix knows for the parsed browser.
 */
package com.rendanix.external_tools

import com.jalvoto.analytics.external_tools.SmartIntegralObjectTranslator
import com.rendanix.rules_engine.IntegralRulesEngine
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.{ParsedUa, UserAgentParsing}

import scala.util.Try

object ExternalRulesEngineContainer {
  /**
   * Built once and reused by every method here, so its parser and cache are shared across calls.
   */
  val rulesEngine = IntegralRulesEngine(true)

  def runEngine(scaChallenges:String, ua: String, host: String, platform: String): String = {
    // Any non-fatal exception from translating the challenge text yields Constants.EmptyJsonStr,
    // so malformed input still runs the rules.
    val scaChallengesJson = Try { SmartIntegralObjectTranslator.translateWithDoubleQuotes(scaChallenges) }.toOption.getOrElse(Constants.EmptyJsonStr)

    val result = rulesEngine.runRules(ua, null, null, scaChallengesJson, null, host, platform)

    result.metadata
  }

  def parseUserAgent(ua: String):ParsedUa = {
    rulesEngine.parseUserAgent(ua)
  }

  def parseUserAgent(uas: Seq[String]):Seq[ParsedUa] = {
    uas.map{ua => rulesEngine.parseUserAgent(ua)}
  }

  def getFeatureMatrixVersion(parsedUa: Option[ParsedUa]):Option[String] = {
    val featureMatrix = rulesEngine.parsedFileManager.featureMatrix
    // The feature is looked up before parsedUa is checked; with no parsed agent the browser key
    // becomes the empty string.
    val feature = featureMatrix.get("MSFIDOSignature").get
    val browser = feature(parsedUa.map(_.browserNameForFeatures).getOrElse(""))
    // Returns None when parsedUa is None. The Android 4.4 case returns its fixed version without
    // consulting the matrix.
    parsedUa.map{parsedUa => if (parsedUa.isAndroid4dot4EdgeCase) {
      parsedUa.Android4dot4EdgeCaseVersion
    } else if (parsedUa.isSafariGreaterOrEqualToTenTwo) {
      if (browser.contains(parsedUa.uaMajorMinorPatch))
        parsedUa.uaMajorMinorPatch
      else if (browser.contains(parsedUa.uaMajorMinor))
        parsedUa.uaMajorMinor
      else ""
    } else {
      if (browser.contains(parsedUa.uaMajorMinorPatch))
        parsedUa.uaMajorMinorPatch
      else if (browser.contains(parsedUa.uaMajorMinor))
        parsedUa.uaMajorMinor
      else if (browser.contains(parsedUa.uaMajor))
        parsedUa.uaMajor
      else ""
    }}
  }

  def parseUAList(uas: Seq[String]):Seq[String] = {
    uas.map(parseUA)
  }

  def parseUA(ua: String): String = {
    val decoratedParsed = UserAgentParsing.getParsedUa(rulesEngine.uaParser, ua, Some(rulesEngine.cache))
    val unDecoratedCore = UserAgentParsing.getRawCoreParsedUA(ua, rulesEngine.uaParser)
    // Attaches the parse made without the engine's cache so raw families can be reported next to
    // decorated ones.
    val parsedUa = decoratedParsed.map{r => r.copy(coreNonDecoratedParsedUA = Some(unDecoratedCore))}

    val output = parsedUa.map{r =>
      val rawBrowserType = r.coreNonDecoratedParsedUA.flatMap{_.uaFamily}
      val rawOSType = r.coreNonDecoratedParsedUA.flatMap{_.osFamily}
      // Raw versions come from the decorated parse's O fields, while raw families come from the
      // core parse.
      val rawBrowserVersion = Some(r.uaMajorMinorPatchO)
      val rawOSVersion = Some(r.osMajorMinorPatchO)

      val decoratedUAType = r.uaFamily
      val decoratedOSType = r.osFamily
      val decoratedUAVersion = Some(r.uaMajorMinorPatch)
      val decoratedOSVersion = Some(r.osMajorMinorPatch)

      val featureMatrixBrowserVersion = getFeatureMatrixVersion(parsedUa)
      val featureMatrixBrowserType = Some(r.browserNameForFeatures)
      val featureMatrixOSType = Some(r.osNameForFeatures)

      val output = ParserOutput(rawBrowserVersion, rawBrowserType, rawOSVersion, rawOSType, decoratedUAVersion, decoratedUAType,
        decoratedOSVersion, decoratedOSType, featureMatrixBrowserVersion, featureMatrixBrowserType, featureMatrixOSType)

      import org.json4s.jackson.Serialization.write
      write(output)(Constants.formats)
    }
    // "Error" is returned when the decorated parse gives no result.
    output.getOrElse("Error")
  }

  /**
   * The short field names become the JSON keys written by parseUA.
   */
  case class ParserOutput(rbv: Option[String] = None,//RawBrowserVersion
                          rbt: Option[String] = None,//RawBrowserType
                          rosv: Option[String] = None,//RawOperatingSystemVersion
                          rost: Option[String] = None,//RawOperatingSystemType
                          wbv: Option[String] = None,//WholeCookieBrowserVersion
                          wbt: Option[String] = None,//WholeCookieBrowserType
                          wosv: Option[String] = None,//WholeCookieOperatingSystemVersion
                          wost: Option[String] = None,//WholeCookieOperatingSystemType
                          fmbv: Option[String] = None,//FeatureMatrixBrowserVersion
                          fmbt: Option[String] = None,//FeatureMatrixBrowserType
                          fmost: Option[String] = None//FeatureMatrixOperatingSystemType
                         )

}
