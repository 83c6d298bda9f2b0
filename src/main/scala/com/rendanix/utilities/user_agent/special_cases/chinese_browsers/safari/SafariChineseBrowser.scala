/*
 * Supplies the match test shared by Safari-based Chinese browser cases.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.ParsedUa

trait SafariChineseBrowser extends AbstractSafariChineseBrowser {
  def isMatch(parsedUa: ParsedUa): Boolean = {
    // Both must hold: an empty getVersion result rejects even a Safari agent.
    parsedUa.isSafari && getVersion(parsedUa).nonEmpty
  }
}
