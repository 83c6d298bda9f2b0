package com.rendanix.utilities.user_agent

/**
 * Provides an API for working with a parsed user agent (ua).
 * @param coreParsedUserAgent The parsed ua from the first pass through UA parser
 * @param coreNonDecoratedParsedUA The parsed ua from UA parser with no aftermarket decoration.
 */
case class ParsedUa(
  coreParsedUserAgent: CoreParsedUserAgent,
  coreNonDecoratedParsedUA: Option[CoreParsedUserAgent] = None
) extends ParsedUaHelpers with UserAgentVersions with OSVersions {

  /**
   * Parsed user agent components:
   */
  val ua = coreParsedUserAgent.ua
  val uaFamily = coreParsedUserAgent.uaFamily
  val osFamily = possiblyFixWindowsOSType(coreParsedUserAgent.osFamily)
  val deviceFamily = coreParsedUserAgent.deviceFamily
  val chinese = coreParsedUserAgent.isChineseBrowser.getOrElse(false)
  /**
   * Missing parts become empty strings, so later contains checks are false.
   */
  val uaOS = osFamily.getOrElse("")
  val uaName = uaFamily.getOrElse("")
  val fullUA = ua.getOrElse("")

  /**
   * Edge is detected either by the parser's family name or by looking at the raw ua string
   */
  val isEdge = {
    // The raw check needs "Edge" plus a Windows 10 x64 or Windows Phone 10 marker.
    val homeGrownCheck = (fullUA contains "Edge") && (fullUA.contains("Windows NT 10.0; Win64; x64") || fullUA.contains(("Windows Phone 10.0")))
    homeGrownCheck || uaName == "Edge"
  }

  /**
   * Matches uas that report "Android 4.4" together with the old stock browser markers;
   * these are treated as version Android4dot4EdgeCaseVersion.
   */
  val isAndroid4dot4EdgeCase = fullUA.contains("Android 4.4") &&
  fullUA.contains("Version/4.0") &&
  fullUA.contains("Safari/534.30")

  val Android4dot4EdgeCaseVersion = "4.3"

  val isAOL = (fullUA.contains("AOLBuild") && fullUA.contains("AOL/"))
  val deviceFamilyName = deviceFamily.getOrElse("")

  /** Depending on device family, the os family may need to be rolled up into a simpler name */
  val osNameForFeatures: String = {
    // These are substring checks, so order decides: an os name holding several markers takes the
    // first match, keeping Windows Phone ahead of Windows.
    if (uaOS.contains(WindowsPhoneFromParser)) {
      WindowsPhone
    } else if (uaOS.contains(WindowsFromParser)) {
      Windows
    } else if (uaOS.contains(MacOSFromParser)) {
      OSX
    } else if (uaOS.contains(IOSFromParser)) {
      IOS
    } else if (uaOS.contains(AndroidFromParser)) {
      Android
    } else {
      uaOS
    }
  }

  /** We are grouping Windows and Mac together as two main "desktop" type devices */
  val isDesktop: Boolean = {
    if (osNameForFeatures == Windows || osNameForFeatures == OSX) true else false
  }

  /** For some things we just care if we are dealing with an Android device or not */
  lazy val isAndroid: Boolean = {
    if (uaOS.contains(AndroidFromParser)) true else false
  }

  /** The Facebook Android app marks its ua with "FB4A" */
  lazy val isFacebookAndroid: Boolean = {
    // Needs both the marker and an os family exactly equal to AndroidFromParser.
    if (ua.exists(_.contains("FB4A"))
      && osFamily.exists(_ == AndroidFromParser)) true
    else false
  }

  /** Here we are normalizing browser name across device types */
  val browserNameForFeatures = {
    // Opera Mini and Opera Mobile, then Edge, are mapped before any os branch, so they win on
    // every platform.
    if (uaName == OperaMiniFromParser || uaName == OperaMobileFromParser) {
      OperaMini

    } // Edge is grouped with IE
    else if (isEdge) {
      // we group Windows IE and IE Mobile into one
      IE
    }
    else if (uaOS == AndroidFromParser) {
      if (uaName == FirefoxFromParser) {
        AndroidFirefox
      } else if (uaName == ChromeFromParser) {
        AndroidChrome
      } else if (uaName == ChromeMobileFromParser) {
        AndroidChrome
      } else if (uaName == AndroidBrowserFromParser) {
        AndroidBrowser
      } else if (uaName == AndroidBrowserFromParser2) {
        AndroidBrowser
      } else if (uaName == AndroidUCBrowserFromParser) {
        AndroidUCBrowser
      } else if (uaName == ChromiumFromParser) {
        // Chromium 40 on Android is treated as the Android browser
        uaMajor match {
          case "40" => AndroidBrowser
          // An empty name means the browser is not recognised for features.
          case _ => ""
        }
      } else {
        ""
      }
    } else if (uaOS == IOSFromParser) {
      if (uaName == IosChromeFromParser) {
        IosChrome
      } else if (uaName == MobileSafariFromParser) {
        IosSafari
      } else if (uaName == SafariFromParser) {
        IosSafari
      } else if (uaName == MobileSafariUIWebViewFromParser) {
        "embedded mobile safari"
      } else if (uaName == MobileSafariUIWebViewFromParser2) {
        "embedded mobile safari"
      } else {
        ""
      }
    } else {
      if (uaName == OperaFromParser) {
        Opera
      } else if (uaName == FirefoxFromParser) {
        Firefox
      } else if (uaName == SafariFromParser) {
        MacSafari
      } else if (uaName == ChromeFromParser) { // check if it is edge, then check AOL
        if (isEdge) {
          IE
        } else if (isAOL) {
          AOL
        } else {
          Chrome
        }
      } else if (uaName == PuffinFromParser) {
        Puffin
      } else if (uaName == IEMobileFromParser) {
        IEMobile
      } else if (uaName == IEFromParser) {
        IE
      } else {
        ""
      }
    }
  }

  /** These are browser checks we expose to other packages */
  val isAndroidBrowser = browserNameForFeatures == AndroidBrowser
  val isAndroidChrome = browserNameForFeatures == AndroidChrome
  val isIE = browserNameForFeatures == IE
  /**
   * Matches the raw family, separately from the "embedded mobile safari" name.
   */
  val isEmbeddedSafari = uaFamily.getOrElse("") == "Mobile Safari UI/WKWebView"
  val isChrome = uaName == ChromeFromParser
  val isIosSafari = uaName == MobileSafariFromParser
  val isSafari = uaName == SafariFromParser
  val isFirefox = uaName == FirefoxFromParser

  lazy val isPaleMoon = uaName.contains("Pale Moon")
  lazy val isCyberFox = fullUA.contains("Cyberfox")

  // True for Safari whose major.minor version parses as a number >= 10.2
  val isSafariGreaterOrEqualToTenTwo: Boolean = {
    if (isSafari) {
      // Parsed as a Double, so "10.10" becomes 10.1 and yields false; an unparseable version also
      // yields false.
      scala.util.Try(uaMajorMinor.toDouble).toOption.
        map(_ >= 10.2) getOrElse (false)
    } else false
  }

  /** Normalize parser getting some windows versions wrong */
  def possiblyFixWindowsOSType(osType: Option[String]): Option[String] = {
    // Any os type beginning with the Windows name collapses to exactly WindowsFromParser, so its
    // version words are lost; pass the raw type to possiblyFixWindowsOSVersion to recover them.
    val osTypeCheck: Boolean = osType.getOrElse("").startsWith(WindowsFromParser)
    osTypeCheck match {
      case true => Some(WindowsFromParser)
      case _ => osType
    }
  }

  /**
   * For Windows os types without a version, the version is taken from the second word of the os type.
   */
  def possiblyFixWindowsOSVersion(osType: Option[String], osVersion: Option[String]): Option[String] = {
    val osTypeCheck: Boolean = osType.getOrElse("").startsWith(WindowsFromParser)
    val osVersionCheck: Boolean = osVersion.isEmpty || osVersion == null || osVersion.getOrElse("") == ""
    val twoChecks = osTypeCheck && osVersionCheck
    twoChecks match {
      // The version is the second space-separated word, so WindowsFromParser followed by " 7"
      // gives Some("7"); a one-word type gives None.
      case true => osType.getOrElse("").split(" ").toList.tail.headOption
      case _ => osVersion
    }
  }

}
