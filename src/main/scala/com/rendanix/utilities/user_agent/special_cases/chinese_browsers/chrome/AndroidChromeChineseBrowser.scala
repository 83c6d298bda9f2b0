/*
 * Accepts a parsed user agent only when it is Android Chrome and yields a non-empty version.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa

trait AndroidChromeChineseBrowser extends AbstractChromeChineseBrowser {

  def isMatch(parsedUa: ParsedUa): Boolean = parsedUa.isAndroidChrome && getVersion(parsedUa).nonEmpty
}
