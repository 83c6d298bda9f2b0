/*
 * Gives each iOS Safari special case its match test.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.ParsedUa

trait MobileSafariChineseBrowser extends AbstractSafariChineseBrowser {
  /**
   * Requires an iOS Safari agent and a non-empty result from getVersion.
   */
  def isMatch(parsedUa: ParsedUa): Boolean =
    parsedUa.isIosSafari && getVersion(parsedUa).nonEmpty
}
