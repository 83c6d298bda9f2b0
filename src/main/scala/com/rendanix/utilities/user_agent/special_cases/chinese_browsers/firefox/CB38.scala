/*
 * Describes gnome-vfs clients; the regex captures the version after "gnome-vfs/", so the sample ua
 * gives 2.24.2 rather than the Firefox 3.5.2 token.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB38 extends AbstractChineseBrowser with FirefoxChineseBrowser {
  override val r = """.*(?:gnome-vfs/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_gnome_firefox"
  val ua = "gnome-vfs/2.24.2 Firefox/3.5.2"
}
