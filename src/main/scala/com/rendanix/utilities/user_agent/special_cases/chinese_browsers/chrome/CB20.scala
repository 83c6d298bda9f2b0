/*
 * Marks user agents with a MicroMessenger/ token as a desktop Chrome variant under a Windows
 * WeChat label.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB20 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  val r = ".*(?:MicroMessenger/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_wechat_win_client_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36 MicroMessenger/6.5.2.501 NetType/WIFI WindowsWechat"

}
