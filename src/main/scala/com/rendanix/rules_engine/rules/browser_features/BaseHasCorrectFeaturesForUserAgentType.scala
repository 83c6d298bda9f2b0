package com.rendanix.rules_engine.rules.browser_features

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.RuleHelpers
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants.{ShouldNotSupport, ShouldSupport}
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Inferences
import com.rendanix.utilities.user_agent.{BrowserType, ParsedUa}
import com.rendanix.utilities.user_agent.detection.{CompatibilityModeForIECases, FireFoxCases, OperaEdgeCases, PaltalkCases, VivaldiCases}
import com.rendanix.utilities.user_agent.ParsedUaObj._

abstract class BaseHasCorrectFeaturesForUserAgentType(parsedFileManager:ParsedFileManager)
  extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers {

  def printDebug(results:List[RuleResultDatum]) = {
    if (results.nonEmpty) println("RESULT:BOT")
    else println("RESULT:HUMAN")
    println("")
    // Prints each datum's key and metadata, with a missing one shown as an empty string.
    results.foreach{ case RuleResultDatum(_, key, metadata, _) =>
      println(s"${key.getOrElse("")} ${metadata.getOrElse("")}")
    }
    println("")
  }

  def featureMatrix : Map[String, Map[String, Map[String, String]]]
  override def runRule(implicit session: Session, featureSupport: Map[String, String]): List[RuleResultDatum] = {
    infer(featureSupport, session)
  }
  /**
    *
    * @param featuresfromBrowser is the browser features reported by client.
    * @param session             is a Session object with Request information.
    * @return If the reporting features and user agent are inconsistent, return a list of RuleResultDatum detailing where it was inconsistent.
    */
  def infer(featuresfromBrowser: Map[String, String],
            session: Session): List[RuleResultDatum] = {
    val ua: ParsedUa = session.getParsedUaFromRequest()
    val featureKeysFromMatrix: Set[String] = featureMatrix.keySet
    // A feature is checked only when the matrix lists it, has an entry for this browser name and
    // version, and the client reported it; if any of these is missing, the feature is skipped
    // silently.
    val inconsistentFeatures =featureKeysFromMatrix.flatMap { featureMatrixKey: String =>
      for {
        featureToBrowserName <- featureMatrix.get(featureMatrixKey).toSeq
        browserNameToVersionMap <- featureToBrowserName.get(ua.browserNameForFeatures).toSeq
        isFeatureOfficiallySupported <- getFeatureSupportByBrowserVersion(browserNameToVersionMap, ua).toSeq
        featureInBrowser <- getFeatureFromBrowserData(featureMatrixKey, featuresfromBrowser).toSeq

      } yield testFeature(featureMatrixKey, featureInBrowser, isFeatureOfficiallySupported, session)
    }.toList.flatten
    // The result is never empty: with no mismatches, a single Human inference is returned in place
    // of an empty list.
    if (inconsistentFeatures.isEmpty) List(mkSingleResultDatum(Inferences.HumanInference))
    else inconsistentFeatures
  }


  /**
    * @param featureMatrixKey  feature name identifier
    * @param featuresInBrowser reported features from js browser execution
    * @return
    * Some(value) with the value the browser reported for the feature
    * None if browser feature data does not have a matching key
    */
  def getFeatureFromBrowserData(featureMatrixKey: String,
                                featuresInBrowser: Map[String, String]): Option[String] = {
    // Matrix keys may differ from the names the client reports, so the mapped name is tried,
    // falling back to the matrix key itself.
    val featureKeyName = RuleHelpers.featureMatrixToBrowserName.get(featureMatrixKey).orElse(Some(featureMatrixKey))
    featureKeyName.flatMap(featuresInBrowser.get)
  }

  /**
    *
    * @param featureInBrowserResult       value reported by the browser for the feature
    * @param isFeatureOfficiallySupported value from the feature matrix for the browser version
    * @return Some(datum) if feature keys are inconsistent
    *         None if feature keys match, if browser support information is insufficient to make test,
    *         or if the feature has been marked to disregard
    */
  def testFeature(featureMatrixKey: String,
                  featureInBrowserResult: String,
                  isFeatureOfficiallySupported: String,
                  session:Session): Option[RuleResultDatum] = {
    val isExceptionalCase = isExceptionalFeatureSpecificCaseToIgnore(session.getParsedUaFromRequest(), featureMatrixKey)
    val isDeciderFeatureOff = isFeatureTurnedOff(session, featureMatrixKey, ruleShortName.toString)
    // Ignored or decider-disabled features never count as mismatches, so a session whose features
    // are all ignored comes out Human.
    if (isExceptionalCase || isDeciderFeatureOff) {
      None // don't count this feature for inference
    } else {
      val browserSupport = isFeatureInBrowserSupported(Some(featureInBrowserResult))
      val matrixSupport = isFeatureInMatrixSupported(Some(isFeatureOfficiallySupported))
      (browserSupport, matrixSupport) match {
        case (Some(true), Some(false)) => Some(mkRuleResultDatum(featureMatrixKey, browserSupport.getOrElse(false), matrixSupport.getOrElse(false),session))
        case (Some(false), Some(true)) => Some(mkRuleResultDatum(featureMatrixKey, browserSupport.getOrElse(false), matrixSupport.getOrElse(false),session))
        case (_, None) => None
        case (None, _) => None
        case _ => {None}
      }
    }
  }

  def mkRuleResultDatum(key: String,isFeatureSupportedInBrowser: Boolean, isFeatureSupportedInMatrix: Boolean,session:Session): RuleResultDatum = {
    // The fallback always yields Some, so the empty-string default is never reached. The position
    // is looked up under the same browser-side name used when reading the reported value.
    val translatedKeyName = RuleHelpers.featureMatrixToBrowserName.get(key).orElse(Some(key)).getOrElse("")
    val position = session.getKeyListPosition(moduleParamName, translatedKeyName)
    val expected = if (isFeatureSupportedInMatrix) ShouldSupport else ShouldNotSupport
    val observed = if (isFeatureSupportedInBrowser) ShouldSupport else ShouldNotSupport
    // Metadata is "position:matrix expectation:browser observation", using the ShouldSupport and
    // ShouldNotSupport constants.
    val metaData =  s"$position:$expected:$observed"
    RuleResultDatum(Inferences.BotInference, Some(key), Some(metaData))
  }

  /**
    * Looks up the matrix support value for the user agent's version, from the most specific version key to the least.
    */
  def getFeatureSupportByBrowserVersion(m: Map[String, String],
                                        ua: ParsedUa): Option[String] = {
    // Lookup runs from the most specific version key to the least. Safari 10.2 and later stops at
    // major.minor and never falls back to the major-only key.
    if (ua.isAndroid4dot4EdgeCase) m.get(ua.Android4dot4EdgeCaseVersion)
    else if (ua.isSafariGreaterOrEqualToTenTwo) m.get(ua.uaMajorMinorPatch) orElse m.get(ua.uaMajorMinor)
    else m.get(ua.uaMajorMinorPatch) orElse m.get(ua.uaMajorMinor) orElse m.get(ua.uaMajor)
  }

  def isExceptionalFeatureSpecificCaseToIgnore(ua: ParsedUa, featureMatrixKey: String): Boolean = {
    val isLinuxFirefoxMp3 = isLinux(Some(ua)) && checkBrowser(BrowserType(Firefox), Some(ua)) && featureMatrixKey == "mp3"
    val isLinuxFirefoxMm = isLinux(Some(ua)) && checkBrowser(BrowserType(Firefox), Some(ua)) && featureMatrixKey.startsWith("mm_")
    val isCocCoc = isCocCocBrowser(Some(ua))
    val isLinuxChrome = isLinux(Some(ua)) && checkBrowser(BrowserType(Chrome), Some(ua))
    // CocCoc and Linux Chrome ignore every feature, whatever the key. The Linux Firefox cases
    // ignore only mp3 and keys starting with "mm_".
    val shouldIgnoreFeature = Seq(isLinuxFirefoxMp3, isLinuxFirefoxMm, isCocCoc, isLinuxChrome).exists(_ == true)
    shouldIgnoreFeature
  }
  override def getReasonForNotRunningRule(implicit session:Session, processedInput: Map[String, String]): Option[String] = {
    // These checks receive only the parsed user agent. Each key is the reason reported when its
    // check matches.
    val checksUa: Map[String, Function[Option[ParsedUa], Boolean]] = Map(
      IsOperaLinuxUA -> OperaEdgeCases.isOperaLinux,
      IsOperaMini -> OperaEdgeCases.isMobileOpera,
      IsCyberFox -> FireFoxCases.isCyberFox,
      isVivaldiBrowser -> VivaldiCases.isVivaldiBrowser
    )
    // These checks receive the whole session.
    val checks: Map[String, Function[Session, Boolean]] = Map(
      CompatibilityMode -> CompatibilityModeForIECases.isCM,
      IsPaltalk -> PaltalkCases.isPaltalk
    )
    getNonRunReasons(session, checks, checksUa)
  }
}
