/*
 * Turns a raw user-agent string into an optional ParsedUa by running a supplied ua_parser Parser
 * and then layering special-case corrections on the result. Without a cache, parseUa applies IE
 * compatibility-mode detection first, then the miscellaneous browser fixes, then the
 * Chinese-browser fixes. With a UserAgentCache, parseUaWithCache stores the result of the
 * decorations that depend only on the ParsedUa. It applies the IE compatibility-mode step, which
 * also takes jsInfo and navObjectData, to each returned value afterwards. getParsedUa picks
 * between the two paths.
 */
package com.rendanix.utilities.user_agent

import com.jalvoto.analytics.UserAgentCache
import com.rendanix.data_parsing.input_data.JsInfo
import com.rendanix.utilities.user_agent.special_cases.FacebookAndroidUaTools
import com.rendanix.utilities.user_agent.special_cases.IECompatibilityModeDetection
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ChineseBrowsers
import com.rendanix.utilities.user_agent.special_cases.embedded_safari.EmbeddedSafariBrowsers
import com.rendanix.utilities.user_agent.special_cases.misc.{AmazonSilk, SamsungBrowser}
import ua_parser.Parser

object UserAgentParsing {
  // Bare bones parsing function.
  // Supply your own UA Parser.
  def parseUa(parser: Parser, uaStr: String, jsInfo: JsInfo = JsInfo(),
              navObjectData: Option[String] = None): Option[ParsedUa] = {
    val rawCoreParsed = getRawCoreParsedUA(uaStr, parser)
    // Both fields start from the same raw parse, so a copy of the parser's own output sits next to
    // the one the decorators receive.
    val parsedUa = Some(ParsedUa(coreParsedUserAgent = rawCoreParsed, coreNonDecoratedParsedUA = Some(rawCoreParsed)))
    decorateAll(parser, parsedUa, jsInfo, navObjectData)
  }

  def getParsedUa(parser: Parser, uaStr: String, cache: Option[UserAgentCache] = None,
                  jsInfo: JsInfo = JsInfo(),
                  navObjectData: Option[String] = None): Option[ParsedUa] = {
    // With no cache, plain parseUa runs and nothing is read or stored.
    cache match {
      case Some(c) => parseUaWithCache(c, parser, uaStr, jsInfo, navObjectData)
      case None => parseUa(parser, uaStr, jsInfo, navObjectData)
    }
  }

  def decorateMisc(parsedUa: Option[ParsedUa]): Option[ParsedUa] = {
    // Applied innermost first: Samsung Browser, then Amazon Silk, then embedded Safari, then the
    // Facebook Android check. Each step sees the previous step's output.
    FacebookAndroidUaTools.possiblyDecorate(
      EmbeddedSafariBrowsers.possiblyDecorate(
        AmazonSilk.possiblyDecorate(SamsungBrowser.possiblyDecorate(parsedUa))))
  }

  def preCacheDecoration(parsedUa: Option[ParsedUa],  jsInfo: JsInfo = JsInfo(),
                         navObjectData: Option[String] = None): Option[ParsedUa] = {
    // Only decorators that take nothing beyond the ParsedUa run here, so the result depends on the
    // UA string alone.
    ChineseBrowsers.possiblyDecorateParsedUaForChineseBrowsers(
      decorateMisc(parsedUa))
  }

  def decorateAll(parser: Parser, parsedUa: Option[ParsedUa], jsInfo: JsInfo = JsInfo(),
                  navObjectData: Option[String] = None): Option[ParsedUa] = {
    // The IE compatibility-mode step runs first here, before the misc and Chinese-browser fixes.
    ChineseBrowsers.possiblyDecorateParsedUaForChineseBrowsers(
      decorateMisc(
        IECompatibilityModeDetection.possiblyDecorateParsedUaForIECM(
          parser, parsedUa, jsInfo, navObjectData)))
  }

  def getRawCoreParsedUA(uaStr: String, parser: Parser): CoreParsedUserAgent = {
    // Each Option(...) below turns a null field from the parse result into None, while the input
    // string is always kept as Some.
    val c = parser.parse(uaStr)
    CoreParsedUserAgent(Some(uaStr),
      Option(c.userAgent.family),
      Option(c.userAgent.major),
      Option(c.userAgent.minor),
      Option(c.userAgent.patch),
      Option(c.os.family),
      Option(c.os.major),
      Option(c.os.minor),
      Option(c.os.patch),
      Option(c.device.family)
    )
  }

  // If a cache is used, decorations which depend on values in jsInfo or
  // navObjectData can't be done pre-cache: the cache is keyed by the UA
  // string only, so such decorations would be attributed to the wrong
  // entity on cache hits. They are applied here, after cache insertion.
  def postCacheDecoration(parser: Parser, parsedUa: Option[ParsedUa], jsInfo: JsInfo = JsInfo(),
                          navObjectData: Option[String] = None): Option[ParsedUa] = {
    IECompatibilityModeDetection.possiblyDecorateParsedUaForIECM(
      parser, parsedUa, jsInfo, navObjectData)
  }

  def parseUaWithCache(cache: UserAgentCache, parser: Parser, ua: String, jsInfo: JsInfo = JsInfo(),
                       navObjectData: Option[String] = None): Option[ParsedUa] = {
    // Option(...) turns a null from getEntry into None, which is treated as a cache miss.
    val cachedUa = Option(cache.getEntry(ua))
    val parsedUa = cachedUa.orElse {
      val coreParsed = getRawCoreParsedUA(ua, parser)
      Some(ParsedUa(coreParsedUserAgent = coreParsed, coreNonDecoratedParsedUA = Some(coreParsed)))
    }
    // Runs on hits and misses alike, before any insertion.
    val preCacheDecoratedUa = preCacheDecoration(parsedUa)
    // Only a miss inserts, and the stored value lacks the IE compatibility-mode decoration applied
    // on the next line.
    if (cachedUa.isEmpty) preCacheDecoratedUa.foreach{x => cache.insert(ua, x)}
    postCacheDecoration(parser, preCacheDecoratedUa, jsInfo, navObjectData)
  }
}
