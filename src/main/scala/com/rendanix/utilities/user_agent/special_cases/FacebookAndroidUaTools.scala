/*
 * Detects Facebook-for-Android user agents by substring and, when the raw UA holds a Chrome
 * version, relabels the family as Chrome with major, minor and patch versions; otherwise the input
 * passes through.
 */
package com.rendanix.utilities.user_agent.special_cases

import com.rendanix.utilities.user_agent.{CoreParsedUserAgent, ParsedUa, ParsedUaObj}

object FacebookAndroidUaTools {
  /**
   * The three groups become the versions, so "Chrome/120.0.6099.43" yields 120, 0 and 6099.
   */
  val chromePattern = """.*Chrome/([0-9]+).([0-9]+).([0-9]+).*""".r
  val AndroidName = "Android"
  val FacebookUaName = "FB4A"

  def isFacebookAndroid(ua: String): Boolean =
    ua.contains(FacebookUaName) && ua.contains(AndroidName)

  def possiblyDecorate(parsedUa: Option[ParsedUa]): Option[ParsedUa] = {
    //attempt to replace parsedUa with decorated version if appropriate
    val fbAndroidbrowserUa = parsedUa match {
      case Some(parsed: ParsedUa) =>
        // Detection reads fullUA, while the Chrome version is taken from the core ua field.
        if (FacebookAndroidUaTools.isFacebookAndroid(parsed.fullUA)) {
          FacebookAndroidUaTools.getFBAndroidbrowserUa(parsed.coreParsedUserAgent)
        }
        else {
          parsedUa
        }
      case None => None
    }
    // A failed Chrome match returns None here, so the original value is kept.
    fbAndroidbrowserUa.orElse(parsedUa)
  }

  def getFBAndroidbrowserUa(raw: CoreParsedUserAgent): Option[ParsedUa] = {
    // A missing ua becomes an empty string, which never matches.
    val ua = raw.ua.getOrElse("")
    ua match {
      case chromePattern(major, minor, patch) => {
        Some(ParsedUa(raw.copy(uaFamily = Option(ParsedUaObj.ChromeFromParser), uaFamilyMajorVersion=Option(major), uaFamilyMinorVersion=Option(minor), uaFamilyPatchVersion=Option(patch))))
      }
      case _ => None
    }
  }

}
