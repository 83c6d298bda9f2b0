/*
 * Relabels a parsed user agent as a Chinese browser named by browserType, taking its version from
 * the regex r applied to the full user-agent string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.ParsedUa

import scala.util.matching.Regex

trait AbstractFirefoxChineseBrowser {

  protected def browserType: String
  protected val r: Regex

  /**
   * r must match the whole fullUA and have exactly one capture group, otherwise the result is
   * None.
   */
  private[firefox] def getVersion(parsedUa: ParsedUa): Option[String] = parsedUa.fullUA match {
    case r(v) => Some(v)
    case _ => None
  }

  def decorate(parsedUa: ParsedUa): ParsedUa = {
    // For example, a captured "52.3.1" gives major "52" and minor "3", and the patch is set to an
    // empty string. When there is no match, both major and minor become "0".
    val splitVersion: List[String] = getVersion(parsedUa).map(version => {
      version.split("\\.").toList
    }).getOrElse(Nil)

    // Missing major/minor version parts default to "0"
    ParsedUa(
      parsedUa.coreParsedUserAgent.copy(
        uaFamily = Some(browserType),
        uaFamilyMajorVersion = Option(splitVersion.headOption.getOrElse("0")),
        uaFamilyMinorVersion = Option(splitVersion.drop(1).headOption.getOrElse("0")),
        uaFamilyPatchVersion = Option(""),
        isChineseBrowser = Some(true)
      )
    )
  }
}
