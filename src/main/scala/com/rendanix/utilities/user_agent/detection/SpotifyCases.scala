/*
 * True only when the parsed user agent family equals "Spotify"; no parse gives false.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

/**
 * contains browser specific cases
 */

object SpotifyCases {
  def isSpotify(parsedUa: Option[ParsedUa]): Boolean = {
    UaDetectionHelpers.isFamily(parsedUa, "Spotify")
  }

}
