/*
 * Identifies Windows Phone by comparing osNameForFeatures with the WindowsPhone value imported
 * from ParsedUaObj; no parse gives false.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.ParsedUaObj._
import com.rendanix.utilities.user_agent._

object WindowsPhoneCases {
  def isWindowsPhone(parsedUa: Option[ParsedUa]): Boolean = {
    parsedUa.exists(_.osNameForFeatures == WindowsPhone)
  }
}
