/*
 * Describes the Fengxing browser on the IE engine with a version pattern, a type label and a
 * sample user agent.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB26 extends AbstractChineseBrowser with IEChineseBrowser {
  val r              = """.*(?:Fengxing/)([a-zA-Z\d.]+).*""".r
  val browserType    = "ch_fengxing_trident"

  val ua             = """Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0) Fengxing/3.0.6.28 MZ/AC506E12DC5B21F9BC41C033B65223A9"""
}
