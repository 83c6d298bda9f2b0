/*
 * isMatch accepts an agent only when it is Chrome and getVersion returns something non-empty.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa

trait DesktopChromeChineseBrowser extends AbstractChromeChineseBrowser {
  def isMatch(parsedUa:ParsedUa):Boolean = {
    parsedUa.isChrome && getVersion(parsedUa).nonEmpty
  }
}
