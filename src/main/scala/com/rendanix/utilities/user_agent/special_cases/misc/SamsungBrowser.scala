/*
 * Supplies a Samsung browser pattern, type label and decider key to the inherited doDecoration,
 * which possiblyDecorate delegates to.
 */
package com.rendanix.utilities.user_agent.special_cases.misc

import com.rendanix.utilities.user_agent.special_cases.DecorationHelpers
import com.rendanix.utilities.user_agent.ParsedUa

case object SamsungBrowser extends DecorationHelpers {
  /**
   * Captures the digits-and-dots run after "SamsungBrowser/", such as 14.2.
   */
  val r = ".*(?:SamsungBrowser/)([0-9.]+).*".r
  val browserType = "samsung_browser"
  val deciderKey = "samsung_browser_decoration"

  def possiblyDecorate(parsedUa: Option[ParsedUa]) : Option[ParsedUa] = doDecoration(parsedUa)
}
