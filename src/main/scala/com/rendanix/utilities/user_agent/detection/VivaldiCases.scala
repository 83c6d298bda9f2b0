/*
 * Detects Vivaldi by a case-sensitive substring search of the raw user agent, not the parsed
 * family.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

/**
 * contains browser specific cases
 */

object VivaldiCases {
  def isVivaldiBrowser(parsedUa: Option[ParsedUa]): Boolean = {
    parsedUa.exists(_.fullUA.contains("Vivaldi"))
  }

}
