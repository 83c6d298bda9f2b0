/*
 * Identifies iOS Safari user agents carrying the HaoWangZhiDaQuanHD token, labelled with its
 * browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB28 extends AbstractChineseBrowser with MobileSafariChineseBrowser {
  /**
   * The marker is followed by a space, not a slash; the sample captures 2.7.
   */
  override val r = ".*(?:HaoWangZhiDaQuanHD )([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_hao_wang_zhidaquan_app_ios_safari"

  val ua = "Mozilla/5.0 (iPad; CPU OS 7_0_2 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A501 Safari/9537.53 HaoWangZhiDaQuanHD 2.7"
}
