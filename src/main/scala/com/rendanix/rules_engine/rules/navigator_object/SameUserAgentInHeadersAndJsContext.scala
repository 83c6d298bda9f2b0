/*
 * Flags a session whose user agent reported in the JavaScript context disagrees with the one sent
 * in request headers. The check runs when the navigator object supplies a UA feature. runRule
 * passes that feature to infer, which compares the two parsed user agents held by the session. The
 * comparison starts with string tests: a shared browser name, a shared trident pattern, or
 * equality once whitespace is ignored. It then compares the parsed OS, family and major version,
 * and finally allows exceptions for Android Silk, Vivaldi and embedded Safari. The outcome is one
 * result keyed by the UA constant, whose metadata joins the navigator UA and the header UA with
 * "||".
 */
package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.external_tools.IntegralUtilities
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{NavigatorObjectDataHelpers, RuleHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.constants.Constants.{InputMap => Features}
import com.rendanix.utilities.user_agent.ParsedUa

/*
Same UA in headers and JS Context
 */

class SameUserAgentInHeadersAndJsContext(override val parsedFileManager: ParsedFileManager) extends AbstractRule(parsedFileManager) with BotRule with RuleHelpers with NavigatorObjectDataHelpers {
  override val ruleShortName: Int = Constants.SameUserAgentInHeaderAndJsContextShortName
  override val name = Constants.SameUserAgentInHeaderAndJsContext


  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Features): Option[String] = {
    this.checkNavObjectFeature(Constants.Ua)
  }

  override def runRule(implicit session: Session, processedInput: Features): List[RuleResultDatum] = {
    val ua = getNavObjectFeature(Constants.Ua)
    infer(ua, session)
  }

  def infer(ua: String, session: Session): List[RuleResultDatum] = {
    // The navigator ua only appears in the metadata; the verdict comes from the session's two
    // parsed user agents.
    lazy val metadata = Some(ua + "||" + session.getParsedUaFromRequest.fullUA)
    val uaFromBrowser = session.getParsedUaFromBrowser
    val uaFromRequest = session.getParsedUaFromRequest

    // no difference. so return []
    val resultList = isSameUa(uaFromRequest, uaFromBrowser)
    // An empty list means the agents match, or that either parsed agent had no ua string, so both
    // cases give a true result.
    val result = resultList.isEmpty
    val basicResult = RuleResultDatum(key = Some(Constants.Ua))
    List(mkSingleResultDatum(booleanToInference(result), basicResult, metadata))
  }

  def containsStr(subUa1: String, subUa2: String, list: List[String]): Boolean = {
    // True only when a single name from the list occurs in both strings; if each string holds a
    // different name, the result is false.
    list.exists(r => subUa1.contains(r) && subUa2.contains(r))
  }

  def matchUATridentRegex(subUa1: String, subUa2: String): Boolean = {
    subUa1.matches(tridentRegex) && subUa2.matches(tridentRegex)
  }

  def areUaStringsSame(uaFromRequest: String, uaFromBrowser: String): Boolean = {
    // Passing any one test is enough. Removing non-standard whitespace makes strings that differ
    // only in such whitespace count as equal.
    if ( containsStr(uaFromRequest, uaFromBrowser, Constants.checkUABrowserNames) ||
         matchUATridentRegex(uaFromRequest, uaFromBrowser) ||
         IntegralUtilities.removeNonStandardWhitespace(uaFromRequest) == IntegralUtilities.removeNonStandardWhitespace(uaFromBrowser)
    ) {
      true
    } else {
      false
    }
  }

  def isUaVersionAndFamilyAndOSSame(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa) = {
    val osType     = isOsSame(uaFromRequest, uaFromBrowser)
    val uaType     = isUaTypeSame(uaFromRequest, uaFromBrowser)
    val uaVersion  = isUaVersionSame(uaFromRequest, uaFromBrowser)

    // Family, major version and OS must all agree; otherwise the exceptions below are tried in
    // order.
    if (osType && uaType && uaVersion) {
      true
    }
    else if (isAndroidSilkCase(uaFromRequest, uaType, uaVersion)) {
      handleAndroidSilkCase(uaFromRequest, uaFromBrowser)
    }
    else {
      // Vivaldi and embedded Safari count as matching whatever their parsed fields say.
      if (isVivaldiCase(uaFromRequest, uaFromBrowser)) {
        handleVivaldiCase()
      } else if (isEmbeddedSafariCase(uaFromRequest, uaFromBrowser)) {
        handleEmbeddedSafariCase()
      } else {
        false
      }
    }
  }

  def isAndroidSilkCase(uaFromRequest: ParsedUa, uaType: Boolean, uaVersion: Boolean): Boolean = {
    uaFromRequest.isAndroid && (!(uaType) || !(uaVersion))
  }

  def handleAndroidSilkCase(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    (uaFromRequest.fullUA.contains("Silk") || uaFromBrowser.fullUA.contains("Silk"))
  }

  def isEmbeddedSafariCase(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    uaFromRequest.isEmbeddedSafari || uaFromBrowser.isEmbeddedSafari
  }

  def handleVivaldiCase(): Boolean = {
    true
  }

  def handleEmbeddedSafariCase(): Boolean = {
    true
  }

  def isVivaldiCase(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    // Plain substring search, so any full UA containing Viv anywhere qualifies.
    val check1 = uaFromBrowser.fullUA.contains("Viv")
    val check2 = uaFromRequest.fullUA.contains("Viv")
    check1 || check2
  }

  def isOsSame(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    // If the parsed OS names differ, a shared Linux marker in both full strings still counts as
    // the same OS.
    if (uaFromBrowser.uaOS == uaFromRequest.uaOS)
      true
    else
      isSameLinuxOs(uaFromBrowser.fullUA, uaFromRequest.fullUA)
  }

  // Checks if the UA families are the same.
  def isUaTypeSame(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    uaFromBrowser.uaName == uaFromRequest.uaName
  }

  // Checks if the major versions are the same.
  def isUaVersionSame(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    uaFromBrowser.uaMajor == uaFromRequest.uaMajor
  }

  // Compares the raw user-agent strings first, then falls back to the parsed family, version and OS.
  def uaIsSame(uaFromRequestStr: String, uaFromBrowserStr: String, uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): Boolean = {
    if (areUaStringsSame(uaFromRequestStr, uaFromBrowserStr))
      true
    else
      isUaVersionAndFamilyAndOSSame(uaFromRequest, uaFromBrowser)
  }

  // Returns both user-agent strings when they differ, otherwise an empty list.
  def isSameUa(uaFromRequest: ParsedUa, uaFromBrowser: ParsedUa): List[String] = {
    // Yields nothing when either ua is None, so a missing string is treated as no difference.
    for {
      uaFromRequestStr  <- uaFromRequest.ua
      uaFromBrowserStr  <- uaFromBrowser.ua
      if !uaIsSame(uaFromRequestStr, uaFromBrowserStr, uaFromRequest, uaFromBrowser)
    } yield List(uaFromRequestStr, uaFromBrowserStr)
  }.getOrElse(List())

  def isSameLinuxOs(a: String, b: String): Boolean = {
    // Each marker is matched with its exact case, so one string holding only Linux and the other
    // only linux gives false.
    List(
      (a.contains("Fedora") && b.contains("Fedora")),
      (a.contains("Ubuntu") && b.contains("Ubuntu")),
      (a.contains("Linux") && b.contains("Linux")),
      (a.contains("linux") && b.contains("linux"))
    ).contains(true)
  }

}
