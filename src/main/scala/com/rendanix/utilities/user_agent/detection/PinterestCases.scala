/*
 * True only when the parsed user agent family equals "Pinterest"; no parse gives false.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

/**
 * contains browser specific cases
 */

object PinterestCases {
  def isPinterestBrowser(parsedUa: Option[ParsedUa]): Boolean = {
    UaDetectionHelpers.isFamily(parsedUa, "Pinterest")
  }

}
