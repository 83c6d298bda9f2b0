/*
 * Defines the BIDUBrowser case for IE-based agents, with no decorate override of its own.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB25 extends AbstractChineseBrowser with IEChineseBrowser {
  /**
   * Captures the version after the name, e.g. "8.4" from the sample ua.
   */
  val r              = """.*(?:BIDUBrowser )([a-zA-Z\d.]+).*""".r
  val browserType    = "cb_bidu_trident"

  val ua             = """Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0; BIDUBrowser 8.4) like Gecko"""
}
