/*
 * Matches Chrome by exact lowercase family name; an absent UA gives false.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.ParsedUa

object ChromeCases {
  def isChrome(parsedUa: Option[ParsedUa]): Boolean = parsedUa.exists(_.browserNameForFeatures == "chrome")
}
