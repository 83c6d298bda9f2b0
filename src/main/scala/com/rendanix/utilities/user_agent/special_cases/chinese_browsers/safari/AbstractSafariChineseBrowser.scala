/*
 * Relabels a parsed user agent as the Chinese browser named by browserType, reading its version
 * from the full UA string through the regex r and writing the family and major and minor version
 * into a copy of the core fields.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.ParsedUa

trait AbstractSafariChineseBrowser{
  def browserType: String
  val r: scala.util.matching.Regex
  /**
   * The extractor needs r to match the whole string and to have exactly one capture group;
   * otherwise the version is None.
   */
  def getVersion(parsedUa: ParsedUa): Option[String] = parsedUa.fullUA match{
    case r(v) => Some(v)
    case _ => None
  }
  def decorate(parsedUa: ParsedUa): ParsedUa ={
    val version: Option[String] = getVersion(parsedUa)
    // Example: "7.0.1" gives major 7 and minor 0; the third part is dropped because patch is
    // always empty. No version gives 0 and 0.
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
