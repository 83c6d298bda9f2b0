package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.ParsedUa

/**
 * Internet Explorer based Chinese browsers have a version number attached.
 */
trait IEChineseBrowser extends AbstractIEChineseBrowser {
  /**
   * Both must hold, so an IE agent with no version never matches.
   */
  def isMatch(parsedUa: ParsedUa): Boolean = parsedUa.isIE && getVersion(parsedUa).nonEmpty
}
