/*
 * Behind a decider switch, relabels user agents recognised as embedded Safari variants as a
 * distinct browser type whose version fields are copied from the OS version; all other input
 * passes through unchanged.
 */
package com.rendanix.utilities.user_agent.special_cases.embedded_safari

import com.rendanix.decider.Decider
import com.rendanix.utilities.user_agent.detection.EmbeddedSafariCases
import com.rendanix.utilities.user_agent.ParsedUa

object EmbeddedSafariBrowsers {
  val deciderKey: String = "embedded_safari_decoration"
  val browserType: String = "embedded_mobile_safari"

  def possiblyDecorate(parsedUa: Option[ParsedUa]): Option[ParsedUa] = {
    // When the switch is off, the input is returned untouched.
    if (Decider.decideBoolean(deciderKey)) {
      val decoratedUa = parsedUa match {
        case Some(parsed) if EmbeddedSafariCases.isEmbeddedSafariBrowserVariant(parsedUa) => {
          // Embedded Safari carries the OS version as its browser version
          val newCore = parsed.coreParsedUserAgent.copy(
            uaFamily = Some(browserType),
            uaFamilyMajorVersion = parsed.coreParsedUserAgent.osFamilyMajorVersion,
            uaFamilyMinorVersion = parsed.coreParsedUserAgent.osFamilyMinorVersion,
            uaFamilyPatchVersion = parsed.coreParsedUserAgent.osFamilyPatchVersion)
          Some(parsed.copy(coreParsedUserAgent = newCore))
        }
        case _ => None
      }
      // Absent or non-matching input yields None above, so orElse falls back to the original
      // value.
      decoratedUa.orElse(parsedUa)
    } else {
      parsedUa
    }
  }
}
