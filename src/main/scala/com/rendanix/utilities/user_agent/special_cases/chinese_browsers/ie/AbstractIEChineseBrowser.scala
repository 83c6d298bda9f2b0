/*
 * Marks a parsed user agent as a Chinese browser: implementers supply the family name and a
 * one-group version regex, and decorate copies that family and the major and minor versions into
 * the core fields.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.ParsedUa

trait AbstractIEChineseBrowser{
  def browserType: String
  val r: scala.util.matching.Regex
  def getVersion(parsedUa: ParsedUa): Option[String] = parsedUa.fullUA match{
    // Scala regex extractors must match the whole UA string, and r needs exactly one capture
    // group.
    case r(v) => Some(v)
    case _ => None
  }
  def decorate(parsedUa: ParsedUa): ParsedUa ={
    val version: Option[String] = getVersion(parsedUa)
    // "7.2.0" splits to List("7","2","0"), giving major 7 and minor 2; no match gives Nil, so both
    // fall back to "0".
    val splitVersion: List[String] = version.map(_.split("\\.").toList).getOrElse(Nil)
    ParsedUa(
      coreParsedUserAgent = parsedUa
        .coreParsedUserAgent
        .copy(
          uaFamily = Some(browserType),
          uaFamilyMajorVersion = Option(splitVersion.headOption.getOrElse("0")),
          uaFamilyMinorVersion = Option(splitVersion.drop(1).headOption.getOrElse("0")),
          uaFamilyPatchVersion = Option(""),
          isChineseBrowser = Some(true)
        )
    )
  }
}
