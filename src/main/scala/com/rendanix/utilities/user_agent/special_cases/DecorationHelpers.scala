/*
 * Rewrites a parsed user agent's family and version fields, but only when the decider flag named
 * by deciderKey is on and the regex r matches the full UA string. Implementers supply the flag
 * key, the family name and a regex whose one capture group holds a dotted version.
 */
package com.rendanix.utilities.user_agent.special_cases

import com.rendanix.decider.Decider
import com.rendanix.utilities.user_agent.ParsedUa

trait DecorationHelpers {

  def deciderKey: String

  def browserType: String

  val r: scala.util.matching.Regex

  def getVersion(uaStr: String): Option[String] = uaStr match {
    // Scala regex extraction matches the whole string, so r must cover all of fullUA and have
    // exactly one group.
    case r(version) => Some(version)
    case _ => None
  }

  def doDecoration(parsedUa: Option[ParsedUa]): Option[ParsedUa] = {
    if (!Decider.decideBoolean(deciderKey)) {
      parsedUa
    } else {
      // pull out and replace tokens
      val decoratedUa = parsedUa match {
        case Some(parsed) => {
          getVersion(parsed.fullUA).map { v =>
            // split always yields at least one element, so tail is safe; "12.3" gives major 12,
            // minor 3 and no patch.
            val splitVersion = v.split("\\.").toList
            val core = parsed.coreParsedUserAgent.copy(
              uaFamily = Some(browserType),
              uaFamilyMajorVersion = splitVersion.headOption,
              uaFamilyMinorVersion = splitVersion.tail.headOption,
              uaFamilyPatchVersion = splitVersion.drop(2).headOption
            )
            parsed.copy(coreParsedUserAgent = core)
          }
        }
        case _ => None
      }
      // A disabled flag, None input or no regex match returns the input unchanged.
      decoratedUa.orElse(parsedUa)
    }
  }
}
