/*
 * Describes the PC-Youku browser on the IE engine with a version pattern, a type label and a
 * sample user agent.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB22 extends AbstractChineseBrowser with IEChineseBrowser {
  /**
   * Captures the version after the slash, e.g. "PC-Youku/7.0.4.9121" gives "7.0.4.9121".
   */
  val r = """.*(?:PC-Youku/)([a-zA-Z\d.]+).*""".r
  val browserType = "ch_pc_youku_trident"

  /**
   * A sample string that the pattern above matches.
   */
  val ua = """Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1) PC-Youku/7.0.4.9121"""
}
