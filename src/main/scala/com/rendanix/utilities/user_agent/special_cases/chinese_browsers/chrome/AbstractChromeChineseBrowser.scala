package com.rendanix.utilities.user_agent
package special_cases
package chinese_browsers
package chrome

import scala.util.matching.Regex

trait AbstractChromeChineseBrowser {

  def browserType: String

  /**
    * A regex that obtains the version. Uses a single capturing group for the version
    */
  val r: Regex

  /**
    * Returns the string extracted by the regex pattern
    *
    * @param parsedUa A ParsedUa to be registered as a Chinese Browser
    * @return the version number, as a string
    */
  def getVersion(parsedUa: ParsedUa): Option[String] = {
    parsedUa.fullUA match {
      // The regex must match the whole fullUA and have exactly one group. Otherwise the version is
      // None.
      case r(v) => Some(v)
      case _ => None
    }
  }

  def decorate(parsedUa: ParsedUa): ParsedUa = {
    val version = getVersion(parsedUa)

    // "12.3.4" gives major 12 and minor 3, and "7" gives 7 and 0. With no version both become 0.
    val splitVersion = version.map(v => v.split("""\.""").toList).getOrElse(Nil)

    ParsedUa(
      parsedUa
        .coreParsedUserAgent
        .copy(uaFamily = Some(browserType),
              uaFamilyMajorVersion = Option(splitVersion.headOption.getOrElse("0")),
              uaFamilyMinorVersion = Option(splitVersion.drop(1).headOption.getOrElse("0")),
              uaFamilyPatchVersion = Option(""),
              isChineseBrowser = Some(true))
    )
  }
}
