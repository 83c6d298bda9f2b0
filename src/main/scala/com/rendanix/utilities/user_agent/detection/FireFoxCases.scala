/*
 * Classifies a parsed user agent as Firefox-related, either by matching its parsed family against
 * a fixed set of Firefox-derived names or by combining broader Firefox checks.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.{ParsedUa, ParsedUaObj}

object FireFoxCases {
  def isFirefoxVariant(parsedUa: Option[ParsedUa]): Boolean = {
    // A missing parse or missing family becomes None and falls to false; matching is exact and
    // case-sensitive.
    parsedUa.flatMap(_.uaFamily) match {
      case Some("Cyberfox") => true
      case Some("Pale Moon") => true
      case Some("Lunascape") => true
      case Some("Thunderbird") => true
      case Some("SeaMonkey") => true
      case Some("Iceweasel") => true
      case Some("QupZilla") => true
      case Some("Firefox Alpha") => true
      case _ => false
    }
  }

  /* Detects Cyberfox by its name in the full user agent string, independent of the parsed family. */
  def isCyberFox(parsedUa: Option[ParsedUa]) = parsedUa.exists(_.fullUA.contains("Cyberfox"))

  /**
   * True when any of the three checks holds; all three are evaluated before the list is searched.
   */
  def isAnyFirefox(parsedUa: Option[ParsedUa]): Boolean = List(
    ParsedUaObj.isFireFox(parsedUa),
    ParsedUaObj.isFireFoxMobile(parsedUa),
    parsedUa.exists(_.isPaleMoon)
  ).contains(true)
}
