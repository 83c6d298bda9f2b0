/*
 * Accepts a user agent only when it is Firefox and getVersion returns a non-empty version.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.ParsedUa

trait FirefoxChineseBrowser extends AbstractFirefoxChineseBrowser {
  def isMatch(parsedUa: ParsedUa): Boolean = {
    parsedUa.isFirefox && getVersion(parsedUa).nonEmpty
  }
}
