/*
 * Pairs a regex for the token after "Chorme/" with its type label and a sample.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB41 extends AbstractChineseBrowser with SafariChineseBrowser {
  override val r = """.*(?:Chorme/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_chorme_mac_safari"
  val ua = "Lenovo-A3860/S001 Linux/3.10.65 Android/5.1 Release/03.16.2015 Browser/AppleWebKit537.36 Chorme/37.0.0.0 Mobile Safari/537.36;"
}
