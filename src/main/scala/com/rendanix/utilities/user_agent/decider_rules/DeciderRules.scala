/*
 * Checks rule conditions against the user agent parsed from the request and stored in the session.
 * The three simple checks return false when the session holds no parsed UA, because Option.exists
 * is false on None. isSpecialCase turns a special-case name into a call to a detector in the
 * detection package. Most detectors get the optional parsed UA, while the compatibility-mode and
 * Paltalk detectors get the whole session.
 */
package com.rendanix.utilities.user_agent.decider_rules

import com.rendanix.session.Session
import com.rendanix.utilities.constants.ErrorMessages
import com.rendanix.utilities.user_agent.detection.{AndroidCases, ChineseBrowserCases, CompatibilityModeForIECases, FacebookCases, FireFoxCases, IOSCases, MobileSafariUIViewCases, OperaEdgeCases, PaltalkCases, SpotifyCases, WebkitVariants, WindowsPhoneCases, YandexCases}

object DeciderRules {
  def isUaFamily(session: Session, uaFamily: String): Boolean = {
    // Plain string equality, so case matters: "Chrome" does not match a family of "chrome".
    session.parsedUaFromRequest.exists(ua => ua.browserNameForFeatures == uaFamily)
  }

  def containsStrInUa(session: Session, str: String): Boolean = {
    // Case-sensitive substring search over the raw UA string.
    session.parsedUaFromRequest.exists(ua => ua.fullUA.contains(str))
  }

  def isVersion(session: Session, version: String): Boolean = {
    // Compares only the major version, as a string, so "10" matches but "10.0" does not.
    session.parsedUaFromRequest.exists(ua => ua.uaMajor == version)
  }

  // Unknown special case names are treated as not matching
  def isSpecialCase(session: Session, specialCase: String): Boolean = {
    val ua = session.parsedUaFromRequest
    // Qualified names like ErrorMessages.IsOperaMini are stable identifier patterns, so each case
    // tests equality with that constant rather than binding a new variable.
    specialCase match {
      case ErrorMessages.IsOperaLinuxUA      => OperaEdgeCases.isOperaLinux(ua)
      case ErrorMessages.IsOperaMini         => OperaEdgeCases.isMobileOpera(ua)
      // Passes the session rather than the parsed UA, so this check can look beyond the UA string.
      case ErrorMessages.CompatibilityMode   => CompatibilityModeForIECases.isCM(session)
      case ErrorMessages.IsAndroidBrowser    => AndroidCases.isAndroidBrowser(ua)
      case ErrorMessages.IsWindowsPhone      => WindowsPhoneCases.isWindowsPhone(ua)
      case ErrorMessages.IsFirefox           => FireFoxCases.isAnyFirefox(ua)
      case ErrorMessages.IsFirefoxVariant    => FireFoxCases.isFirefoxVariant(ua)
      case ErrorMessages.IsWebkitVariant     => WebkitVariants.isWebkitVariant(ua)
      case ErrorMessages.IsYandex            => YandexCases.isYandexBrowser(ua)
      case ErrorMessages.IsSpotify           => SpotifyCases.isSpotify(ua)
      case ErrorMessages.IsMobileSafariWebView => MobileSafariUIViewCases.isMobileSafariWebViewBrowser(ua)
      case ErrorMessages.IsPaltalk               => PaltalkCases.isPaltalk(session)
      case ErrorMessages.IsFacebookAndroid       => FacebookCases.isFacebookAndroidBrowser(ua)
      case ErrorMessages.IsCyberFox              => FireFoxCases.isCyberFox(ua)
      case ErrorMessages.IsIos                   => IOSCases.isIOS(ua)
      case ErrorMessages.IsChineseBrowser        => ChineseBrowserCases.isChineseBrowser(ua)
      case _                                     => false
    }
  }
}
