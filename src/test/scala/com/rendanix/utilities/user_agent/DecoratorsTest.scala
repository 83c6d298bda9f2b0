/*
 * Checks how the core parse of a user agent is rewritten for special browsers. Chinese browsers
 * get their own family and version. IE in compatibility mode gets its real major, and the
 * navigator's ieversion takes precedence. Facebook's Android in-app browser is read as Chrome.
 * Embedded Safari and the Samsung browser are rewritten only with their decider switches on, which
 * withDecider restores afterwards. The last test checks that Fraction and AspectRatio reduce
 * ratios to lowest terms.
 */
package com.rendanix.utilities.user_agent

import com.rendanix.TestSessions._
import com.rendanix.session.aspect_ratios.AspectRatio
import com.rendanix.utilities.math.Fraction
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome.CB11
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie.{CB24, CB27}
import org.junit.Assert._
import org.junit.Test

class DecoratorsTest {
  private def core(ua: String) = engine.parseUserAgent(ua).coreParsedUserAgent
  private def familyAndVersion(c: CoreParsedUserAgent) = (c.uaFamily, c.uaFamilyMajorVersion, c.uaFamilyMinorVersion)

  @Test def chineseBrowsersTakeTheirOwnNameAndVersion(): Unit = {
    val youku = core("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1) PC-Youku/7.0.4.9121")
    // The version 7.0 comes from the PC-Youku token, not from MSIE 8.0.
    assertEquals((Some("ch_pc_youku_trident"), Some("7"), Some("0")), familyAndVersion(youku))
    assertEquals(Some(true), youku.isChineseBrowser)
    val qq = core("Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0 QQDownload/1.7")
    assertEquals((Some("ch_qq_client_firefox"), Some("1"), Some("7")), familyAndVersion(qq))
    // A browser that is not Chinese gives None here, not Some(false).
    assertEquals(None, core(Chrome).isChineseBrowser)
    // browsers known by their name alone
    assertEquals(List(Some("ch_lb_trident"), Some("ch_360_trident"), Some("ch_juzi_chrome")),
      List(CB24.ua, CB27.ua, CB11.ua).map(core(_).uaFamily))
  }

  @Test def ieInCompatibilityModeGetsItsRealVersion(): Unit = {
    val ie = "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.1; Trident/7.0)"
    // Trident/7.0 outweighs "MSIE 7.0", so the major is 11.
    assertEquals("11", engine.parseUserAgent(ie).uaMajor)
    // the navigator object's ieversion wins over the user agent
    val session = engine.getSession(ie, null, null, sca(ie, nav = Map("ieversion" -> "9")), null, null)
    assertEquals(Some("9"), session.parsedUaFromRequest.map(_.uaMajor))
  }

  @Test def facebookOnAndroidIsReadAsChrome(): Unit = {
    val fb = "Mozilla/5.0 (Linux; Android 7.0; SM-G930F Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
      "Version/4.0 Chrome/59.0.3071.125 Mobile Safari/537.36 [FB_IAB/FB4A;FBAV/130.0.0.45.70;]"
    // Read as Chrome, the version is 59.0, taken from the Chrome token.
    assertEquals((Some("Chrome"), Some("59"), Some("0")), familyAndVersion(core(fb)))
  }

  @Test def embeddedSafariTakesTheOsVersionWhenSwitchedOn(): Unit = {
    val webView = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_3 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Mobile/14E277"
    // Without the switch, the parser's own family name is kept.
    assertEquals(Some("Mobile Safari UI/WKWebView"), core(webView).uaFamily)
    assertEquals((Some("embedded_mobile_safari"), Some("10"), Some("3")),
      withDecider("embedded_safari_decoration" -> List("true"))(familyAndVersion(core(webView))))
  }

  @Test def samsungBrowserTakesItsOwnVersionWhenSwitchedOn(): Unit = {
    val samsung = "Mozilla/5.0 (Linux; Android 7.0; SAMSUNG SM-G930F Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) " +
      "SamsungBrowser/5.4 Chrome/51.0.2704.106 Mobile Safari/537.36"
    val decorated = withDecider("samsung_browser_decoration" -> List("true"))(core(samsung))
    // Samsung gives major 5, minor 4 and no patch, instead of Chrome 51's.
    assertEquals((Some("samsung_browser"), Some("5"), Some("4"), None),
      (decorated.uaFamily, decorated.uaFamilyMajorVersion, decorated.uaFamilyMinorVersion, decorated.uaFamilyPatchVersion))
  }

  @Test def fractionsAreReduced(): Unit = {
    assertEquals("16/9", Fraction("32/18").toString)
    assertEquals("16/9", AspectRatio("1920/1080").ratio)
    // Reduction keeps the order of the parts, so a portrait screen reads 9/16.
    assertEquals("9/16", AspectRatio("1080/1920").ratio)
  }
}
