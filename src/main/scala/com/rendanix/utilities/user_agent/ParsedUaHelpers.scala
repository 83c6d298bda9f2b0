/*
 * Classifies a parsed user agent, passed as an Option[ParsedUa], by device, browser, OS and
 * version, and every predicate gives false and every getter None when the option is empty. The
 * constants pair names as the parser reports them (the FromParser ones) with lower-case labels.
 * checkBrowser matches the shape of a BrowserType and combines checkName, checkOs and
 * checkBrowserMajorVersion. Those read the ParsedUa through getBrowserName, getBrowserOs and
 * getBrowserMajorVersion.
 */
package com.rendanix.utilities.user_agent

trait ParsedUaHelpers {
  val Iphone = "iPhone"
  val Ipad = "iPad"
  val Ipod = "iPod"
  val OperaMini = "opera mini"
  val OperaMiniFromParser = "Opera Mini"
  val OperaMobileFromParser = "Opera Mobile"
  val OperaFromParser = "Opera"
  val Opera = "opera"
  val Firefox = "firefox"
  val FirefoxFromParser = "Firefox"
  val FirefoxMobileFromParser = "Firefox Mobile"
  val FacebookFromParser = "Facebook"
  val AndroidFromParser = "Android"
  val Android = "android"
  val AndroidFirefox = "android firefox"
  val AndroidChrome = "android chrome"
  val AndroidBrowserFromParser2 = "Android"
  val AndroidBrowserFromParser = "Android Browser"
  val AndroidBrowser = "android browser"
  val AndroidUCBrowserFromParser = "UCBrowser"
  val AndroidUCBrowser = "android uc browser"
  val MobileSafariFromParser = "Mobile Safari"
  val MobileSafariUIWebViewFromParser = "Mobile Safari UIWebView"
  val MobileSafariUIWebViewFromParser2 = "Mobile Safari UI/WKWebView"
  val SafariFromParser = "Safari"
  val MacSafari = "mac safari"
  val IosSafari = "ios safari"
  val ChromeFromParser = "Chrome"
  val Chrome = "chrome"
  val IEMobileFromParser = "IE Mobile"
  val IEFromParser = "IE"
  val IE = "ie"
  val IEMobile = "mobile ie"
  val ChromiumFromParser = "Chromium"
  val Chromium = "chromium"
  val Puffin = "puffin"
  val PuffinFromParser = "Puffin"
  val Windows = "windows"
  val WindowsFromParser = "Windows"
  val WindowsPhoneFromParser = "Windows Phone"
  val WindowsPhone = "Windows Phone"
  val IOSFromParser = "iOS"
  val MacOSFromParser = "Mac OS"
  val OSX = "osx"
  val IOS = "ios"
  val Edge = "edge"
  val IosChrome = "ios chrome"
  val IosChromeFromParser = "Chrome Mobile iOS"
  val ChromeMobile = "chrome mobile"
  val ChromeMobileFromParser = "Chrome Mobile"
  val AOL = "aol"

  /**
   * The iPad, iPhone and iPod checks also require isIos, so a matching device family reported
   * under another OS gives false.
   */
  def isIpad(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => {
      if(ua.deviceFamilyName == Ipad && isIos(uaOption)) true else false
    }).getOrElse(false)
  }

  /**
   * Exact match on the parser name, so a UA named "Firefox Mobile" is false here and true only in
   * isFireFoxMobile.
   */
  def isFireFox(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => {
      if(ua.uaName == FirefoxFromParser) true else false
    }).getOrElse(false)
  }

  def isFireFoxMobile(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => {
      if(ua.uaName == FirefoxMobileFromParser) true else false
    }).getOrElse(false)
  }

  def isIphone(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => {
      if(ua.deviceFamilyName == Iphone && isIos(uaOption)) true else false
    }).getOrElse(false)
  }

  def isIpodTouch(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => {
      if(ua.deviceFamilyName == Ipod && isIos(uaOption)) true else false
    }).getOrElse(false)
  }

  /**
   * Case-sensitive comparison of the OS field with the literal "iOS".
   */
  def isIos(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => ua.uaOS == "iOS").getOrElse(false)
  }

  /**
   * Searches the raw user-agent string rather than parsed fields, and a missing raw string gives
   * false.
   */
  def isCocCocBrowser(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.flatMap(ua => ua.ua.map(uaStr => if(uaStr.contains("coc_coc_browser")) true else false)).getOrElse(false)
  }

  /**
   * Only these three exact OS names count as Linux.
   */
  def isLinux(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => ua.uaOS == "Linux" || ua.uaOS == "Ubuntu" || ua.uaOS == "Fedora").getOrElse(false)
  }

  /**
   * Case-sensitive substring test on the full UA string, so a lower-case "android" would not
   * match.
   */
  def isAndroid(uaOption: Option[ParsedUa]): Boolean = {
    uaOption.map(ua => if(ua.fullUA.contains("Android")) true else false).getOrElse(false)
  }

  def getBrowserMajorVersion(uaOption: Option[ParsedUa]): Option[String] = {
    uaOption.flatMap(ua => ua.uaMajorVersion)
  }

  /**
   * Returns the feature-facing name, which is what checkName compares against, not uaName.
   */
  def getBrowserName(uaOption: Option[ParsedUa]): Option[String] = {
    uaOption.map(ua => ua.browserNameForFeatures)
  }

  def getBrowserOs(uaOption: Option[ParsedUa]): Option[String] = {
    uaOption.map(ua => ua.osNameForFeatures)
  }

  /**
   * Fields after the name narrow the match: name alone, name plus OS, name plus version
   * comparison, or all three. For example BrowserType(n, Some("GreaterThan"), Some(50), None) is
   * true for a UA whose feature name is n and whose major version is "51".
   */
  def checkBrowser(browser: BrowserType, ua: Option[ParsedUa]): Boolean = {
    browser match {
      case BrowserType(name, None, None, None) =>
        checkName(name, ua)
      case BrowserType(name, None, None, Some(os)) =>
        checkName(name, ua) && checkOs(os, ua)
      case BrowserType(name, Some(comparisonType), Some(version), Some(os)) =>
        checkName(name, ua) && checkBrowserMajorVersion(comparisonType, version, ua) && checkOs(os, ua)
      case BrowserType(name, Some(comparisonType), Some(version), None) =>
        checkName(name, ua) && checkBrowserMajorVersion(comparisonType, version, ua)
    }
  }

  def checkName(name: String, uaOption: Option[ParsedUa]): Boolean = {
    getBrowserName(uaOption).map(family => if(family == name) true else false).getOrElse(false)
  }

  def checkOs(osName: String, uaOption: Option[ParsedUa]): Boolean = {
    getBrowserOs(uaOption).map(os => if(osName == os) true else false).getOrElse(false)
  }

  /**
   * The major version string is parsed with toInt, so a non-numeric value throws
   * NumberFormatException instead of returning false. A comparison string other than the five
   * constants below throws MatchError. Example: "LessThanOrEqualTo" with version 10 and major "10"
   * gives true.
   */
  def checkBrowserMajorVersion(aboveOrBelow: String, version: Int, uaOption: Option[ParsedUa]): Boolean = {
    getBrowserMajorVersion(uaOption).map(majorVersion => {
      aboveOrBelow match {
        // Capitalised names in these patterns compare by equality with the constants instead of
        // binding new variables.
        case Equals                       => majorVersion.toInt == version
        case GreaterThan                  => majorVersion.toInt > version
        case LessThan                     => majorVersion.toInt < version
        case GreaterThanOrEqualTo         => majorVersion.toInt >= version
        case LessThanOrEqualTo            => majorVersion.toInt <= version
      }
    }).getOrElse(false)
  }

  /**
   * Same comparison applied to the OS family major version. checkBrowser does not call it.
   */
  def checkOsMajorVersion(aboveOrBelow: String, version: Int, uaOption: Option[ParsedUa]): Boolean = {
    uaOption.flatMap(_.osFamilyMajorVersion).map(majorVersion => {
      aboveOrBelow match {
        case Equals                       => majorVersion.toInt == version
        case GreaterThan                  => majorVersion.toInt > version
        case LessThan                     => majorVersion.toInt < version
        case GreaterThanOrEqualTo         => majorVersion.toInt >= version
        case LessThanOrEqualTo            => majorVersion.toInt <= version
      }
    }).getOrElse(false)
  }

  /**
   * Equals holds "Equal", so callers must pass that exact string to get an equality check.
   */
  val Equals = "Equal"
  val GreaterThan = "GreaterThan"
  val LessThan = "LessThan"
  val GreaterThanOrEqualTo = "GreaterThanOrEqualTo"
  val LessThanOrEqualTo = "LessThanOrEqualTo"
}

/**
 * Singleton for callers that use the helpers without mixing in the trait.
 */
object ParsedUaObj extends ParsedUaHelpers
