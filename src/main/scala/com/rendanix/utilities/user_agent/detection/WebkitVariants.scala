/*
 * Returns true only when the parsed browser family exactly matches one of the listed names; a
 * missing parse or family gives false.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

object WebkitVariants {
  def isWebkitVariant(parsedUa: Option[ParsedUa]) = {
    parsedUa.flatMap(_.uaFamily) match {
      case Some(x) => {
        x match {
          case "Midori" | "Arora" | "K-Meleon" | "Conkeror" |  "Konqueror" | "Rekong" | "Chromium" | "Epiphany" | "UC Browser" | "QQ Browser Mobile" => true
          case _ => false
        }
      }
      case _ => false
    }
  }
}
