/*
 * Wraps the shared iOS check and its negation so either can serve as a user agent predicate.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.{ParsedUa, ParsedUaObj}

object IOSCases {
   def isNotIOS(parsedUa: Option[ParsedUa]): Boolean = !ParsedUaObj.isIos(parsedUa)
   def isIOS(parsedUa: Option[ParsedUa]): Boolean = ParsedUaObj.isIos(parsedUa)
}
