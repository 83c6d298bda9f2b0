/*
 * Detects when an Internet Explorer user agent is running in compatibility mode, and can rewrite
 * its parsed major version to the real one. Detection combines four signals: a Trident/MSIE token
 * mismatch in the raw UA string, an IE version from navigator data, one from JsInfo, and an
 * IE8-specific combination that includes document mode. Any one signal sets the result flag.
 * possiblyDecorateParsedUaForIECM picks a version source in priority order, and every source ends
 * in modifyIEVersion, which overwrites the major, minor and patch fields.
 */
package com.rendanix.utilities.user_agent.special_cases

import com.rendanix.data_parsing.input_data.JsInfo
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.{CoreParsedUserAgent, ParsedUa, UserAgentParsing}
import ua_parser.Parser
import scala.util.Try


object IECompatibilityModeDetection {

  def shouldUseIEVersionFromBrowserLogic(jsInfo: JsInfo): Boolean = {
    // getIEVersionFromJsInfo only yields strings built from an Int, so this toInt does not throw.
    // For example, abv "9" gives true, "12" gives false, and a missing or unparsable abv gives
    // false.
    getIEVersionFromJsInfo(jsInfo).exists(r => r.toInt <= 11)
  }

  def getIEVersionFromTridentVersion(ua: String): Option[String] = {
    val tridentVersion = ua match {
      case iePattern(major) => Some(major)
      case _ => None
    }
    val ieVersion = tridentVersion match {
      // The IE major is the Trident major plus 4, so Trident/7.0 gives "11". Any other Trident
      // value gives None, which leaves the user agent unmodified.
      case Some("4") => Some("8")
      case Some("5") => Some("9")
      case Some("6") => Some("10")
      case Some("7") => Some("11")
      case _ => None
    }
    ieVersion
  }

  def getIEVersionFromJsInfo(jsInfo: JsInfo): Option[String] = {
    // Try turns a toInt failure into None, so an abv value that toInt rejects counts as "no
    // version" and does not raise an exception.
    val iEVersionFromJsInfo: Option[Int] = Try(jsInfo.abv.map(_.toInt)).toOption.flatten
    val ieVersion: Option[String] = iEVersionFromJsInfo.map(_.toString).flatMap(r => r.split("\\.").headOption)
    ieVersion
  }

  def getRealIEVersionFromBrowserData(parser: Parser, raw: CoreParsedUserAgent, jsInfo: JsInfo): Option[ParsedUa] = {
    val ieVersion: Option[String] = getIEVersionFromJsInfo(jsInfo)
    modifyIEVersion(parser, ieVersion, raw)
  }

  def getRealIEVersionFromNavObjData(parser: Parser, raw: CoreParsedUserAgent, ieVersion: Option[String]): Option[ParsedUa] = {
    modifyIEVersion(parser, ieVersion, raw)
  }

  def getRealIEVersionFromTrident(parser: Parser, raw: CoreParsedUserAgent): Option[ParsedUa] = {
    // A missing UA string becomes "", which matches no Trident pattern and so yields no rewrite.
    val ua: String = raw.ua.getOrElse("")
    val ieVersion: Option[String] = getIEVersionFromTridentVersion(ua)
    modifyIEVersion(parser, ieVersion, raw)
  }

  def modifyIEVersion(parser: Parser, ieVersion: Option[String], raw: CoreParsedUserAgent): Option[ParsedUa] = {
    ieVersion.map(major => {
      // Sets the family major version to the detected major, the minor to "0" and the patch to empty.
      val parsed = new ParsedUa(raw.copy(uaFamilyMajorVersion = Option(major), uaFamilyMinorVersion = Option("0"), uaFamilyPatchVersion = Option("")))
      // When no undecorated parse is recorded, the raw UA string is parsed again so that a parse
      // without the overwritten version is kept. An existing one is left unchanged.
      if (parsed.coreNonDecoratedParsedUA.isEmpty) {
        parsed.copy(coreNonDecoratedParsedUA = Some(UserAgentParsing.getRawCoreParsedUA(raw.ua.getOrElse(""), parser)))
      } else {
        parsed
      }
    })
  }

  case class IECompatibilityModeResult(
    ieOriginalMajorVersion: String,
    ieDecoratedMajorVersion: String,
    isCMNavData: Boolean = false,
    isCMJsInfoData: Boolean = false,
    isIE8CM: Boolean = false,
    isCMClassic: Boolean = false
  ) {
    /**
     * True when at least one of the four detection checks fired.
     */
    val result = isCMNavData || isCMJsInfoData || isIE8CM || isCMClassic
  }

  /**
   * Scala regex extractors must match the whole string, hence the leading and trailing ".*". The
   * capture holds only digits, so later toInt calls on it accept the value.
   */
  val iePattern = """.*Trident/([0-9]+).0.*""".r

  val tridentVersionMatcher = """.*Trident/([0-9]+).0.*""".r

  val msieVersionMatcher = """.*MSIE ([0-9]+).*""".r

  def isCompatibilityMode(session: Session): Boolean = {
    // The && short-circuits, so for a non-IE or missing parse none of the detection checks run.
    session.parsedUaFromRequest.exists(_.isIE) && getCompatibilityModeResults(session).result
  }

  def getCompatibilityModeResults(session: Session): IECompatibilityModeResult = {
    val ua = session.parsedUaFromRequest.map(_.fullUA).getOrElse("")
    val ieVersionFromNavData = session.navigatorObjectData.getData(Constants.IeVersion)
    val ieVersionFromJsInfo = getIEVersionFromJsInfo(session.jsInfo)

    val isCMClassic = isCompatibilityModeWithClassicCheck(ua)
    val isCMNavData = session.parsedUaFromRequest.exists(r => isCompatibilityModeWithExtraData(ieVersionFromNavData, r))
    val isCMJsInfoData = session.parsedUaFromRequest.exists(r => isCompatibilityModeWithExtraData(ieVersionFromJsInfo, r))
    val isIE8CM = isCompatibilityModeForIE8(session)

    // The original major comes from uaMajorVersionO and the decorated one from uaMajorVersion.
    // Both become "" when there is no parsed UA.
    IECompatibilityModeResult(
      session.parsedUaFromRequest.flatMap(_.uaMajorVersionO).getOrElse(""),
      session.parsedUaFromRequest.flatMap(_.uaMajorVersion).getOrElse(""),
      isCMClassic = isCMClassic,
      isCMNavData = isCMNavData,
      isCMJsInfoData = isCMJsInfoData,
      isIE8CM = isIE8CM
    )
  }

  def isCompatibilityModeForIE8(session: Session): Boolean = {
    val ieVersionFromNavData = session.navigatorObjectData.getData(Constants.IeVersion)
    val ieVersionFromJsInfo = getIEVersionFromJsInfo(session.jsInfo)
    val ieVersionFromDocumentMode = session.navigatorObjectData.getData(Constants.DocumentMode)
    val ieVersionOriginalFromUaParser = session.parsedUaFromRequest.flatMap(_.uaMajorVersionO)

    (ieVersionFromNavData, ieVersionFromJsInfo, ieVersionOriginalFromUaParser, ieVersionFromDocumentMode) match {
      // Only this exact combination counts: navigator, JsInfo and UA parser all report 8 while
      // document mode reports 7.
      case (Some("8"), Some("8"), Some("8"), Some("7")) => true
      case _ => false
    }
  }

  def isCompatibilityModeWithClassicCheck(ua: String): Boolean = {
    val tridentVersion = getTridentVersion(ua)
    val msieVersion = getMsieVersion(ua).orElse(getMsieVersionFromTrident(tridentVersion))

    compareTridentAndMsieVersion(tridentVersion, msieVersion)
  }

  def getNonDecimalVersion(version: String): String = {
    // Going through Double drops decimals, so "11.0" gives "11". Input that is not numeric gives
    // "".
    Try(version.toDouble.toInt.toString).toOption.getOrElse("")
  }

  def isCompatibilityModeWithExtraData(ieVersion: Option[String], parsedUa: ParsedUa): Boolean = {
    ieVersion match {
      // Fires when the extra source disagrees with the UA major. For example, navigator "11"
      // against uaMajorO "7.0" (normalised to "7") gives true.
      case Some(v) if v != getNonDecimalVersion(parsedUa.uaMajorO) => true
      case _ => false
    }
  }

  def compareTridentAndMsieVersion(tridentVersion: Option[String], msieVersion: Option[String]): Boolean = {
    (tridentVersion, msieVersion) match {
      // For "MSIE 7.0; Trident/7.0", 7 + 4 = 11 differs from 7, so the result is true. If MSIE was
      // derived from Trident, the two always agree and the result is false.
      case (Some(trident), Some(msie)) => (trident.toInt + 4).toString() != msie
      case _ => false
    }
  }

  def getMsieVersionFromTrident(tridentVersion: Option[String]): Option[String] = {
    tridentVersion.map(v => (v.toInt + 4).toString)
  }

  def getMsieVersion(ua: String): Option[String] = {
    ua match {
      // "MSIE 10.0" captures "10".
      case msieVersionMatcher(major) => Some(major)
      case _ => None
    }
  }

  def getTridentVersion(ua: String): Option[String] = {
    ua match {
      case tridentVersionMatcher(major) => Some(major)
      case _ => None
    }
  }

  def possiblyDecorateParsedUaForIECM(
     parser: Parser,
     parsedUa: Option[ParsedUa],
     jsInfo: JsInfo = JsInfo(),
     navObjectData: Option[String] = None): Option[ParsedUa] = {
    val decoratedUa = parsedUa match {
      // For a non-IE parse this yields None, and the orElse below then returns the input
      // unchanged.
      case Some(parsed) if !parsed.isIE => None
      case Some(parsed) if navObjectData.isDefined =>
        getRealIEVersionFromNavObjData(parser, parsed.coreParsedUserAgent, navObjectData)
      case Some(parsed) if shouldUseIEVersionFromBrowserLogic(jsInfo) =>
        getRealIEVersionFromBrowserData(parser, parsed.coreParsedUserAgent, jsInfo)
      case Some(parsed) if isCompatibilityModeWithClassicCheck(parsed.fullUA) =>
        getRealIEVersionFromTrident(parser, parsed.coreParsedUserAgent)
      case Some(_) => parsedUa
      case _ => None
    }
    // When a chosen source yields no version (for example, an unmapped Trident value), the
    // original parse is returned.
    decoratedUa.orElse(parsedUa)
  }
}
