package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.Utilities
import com.rendanix.utilities.user_agent.{BrowserType, ParsedUa, ParsedUaObj}

import scala.util.Try

object OperaEdgeCases {

  def isOpera(parsedUa: Option[ParsedUa]) = {
    // Opera Mini counts as Opera, so the version, mobile and Linux checks cover it too.
    ParsedUaObj.checkBrowser(BrowserType(ParsedUaObj.Opera), parsedUa) ||
      ParsedUaObj.checkBrowser(BrowserType(ParsedUaObj.OperaMini), parsedUa)
  }

  def isOperaLinux(parsedUa: Option[ParsedUa]) = isOpera(parsedUa) && ParsedUaObj.isLinux(parsedUa)

  /* Substrings that mark an Opera user agent as mobile rather than desktop */
  val OperaForbiddenStrings = List("Opera Mini", "Android", "iPhone", "iPad", "Windows Mobile", "BlackBerry", "J2ME/MIDP")
  /**
   * Any one listed substring marks the user agent as mobile.
   */
  def isMobileOpera(parsedUa: Option[ParsedUa]) = isOpera(parsedUa) && parsedUa.exists(r => Utilities.checkForSubStr(r.fullUA, OperaForbiddenStrings))

  def isOperaVersionAtOrBelow12PointOne(parsedUa: Option[ParsedUa]): Boolean = isOpera(parsedUa) && parsedUa.exists{ r =>
    // An unparsable major version falls back to 13, so this part is false.
    val majorVersionCheck = Try(r.uaMajor.toInt).toOption.getOrElse(13) < 12
    // Read as a decimal, so "12.10" and "12.02" are at or below 12.1 and "12.16" is not.
    val majorMinorVersionCheck = Try(r.uaMajorMinor.toDouble).toOption.exists(_ <= 12.1)
    majorVersionCheck || majorMinorVersionCheck
  }
}
