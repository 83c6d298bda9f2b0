/*
 * Pairs a Silk version pattern with a browser type and decider key, and hands parsed user agents
 * to the inherited decoration step.
 */
package com.rendanix.utilities.user_agent.special_cases.misc

import com.rendanix.utilities.user_agent.special_cases.DecorationHelpers
import com.rendanix.utilities.user_agent.ParsedUa

object AmazonSilk extends DecorationHelpers {
  /**
   * Captures the digits and dots after "Silk/"; "Silk/3.47" gives "3.47".
   */
  val r = ".*(?:Silk/)([0-9.]+).*".r
  val browserType = "amazon_silk"
  val deciderKey = "amazon_silk_decoration"

  /**
   * The Option, None included, goes straight to doDecoration from DecorationHelpers.
   */
  def possiblyDecorate(parsedUa: Option[ParsedUa]): Option[ParsedUa] = doDecoration(parsedUa)
}
