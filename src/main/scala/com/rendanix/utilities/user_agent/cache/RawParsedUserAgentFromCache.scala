/*
 * Holds the browser and operating-system version fields of a cached user agent parse as ten
 * optional strings, and turns them into a CoreParsedUserAgent through mkRawParsedUserAgent. Every
 * field defaults to None, so an instance can be built even when some fields are absent.
 */
package com.rendanix.utilities.user_agent.cache

import com.rendanix.utilities.user_agent.CoreParsedUserAgent

/**
  * This class provides a data mapping for parsed user agent strings that were cached
  */
case class RawParsedUserAgentFromCache(
                                        family: Option[String] = None,
                                        major: Option[String] = None,
                                        minor: Option[String] = None,
                                        patch: Option[String] = None,
                                        patchMinor: Option[String] = None,
                                        os: Option[String] = None,
                                        osMajor: Option[String] = None,
                                        osMinor: Option[String] = None,
                                        osPatch: Option[String] = None,
                                        osPatchMinor: Option[String] = None
                                      ) {

  /**
   * Passes the ten fields by position, family through osPatchMinor, so their order here must
   * follow CoreParsedUserAgent's parameter order; a None field is passed on as None.
   */
  def mkRawParsedUserAgent(): CoreParsedUserAgent = CoreParsedUserAgent(
    family,
    major,
    minor,
    patch,
    patchMinor,
    os,
    osMajor,
    osMinor,
    osPatch,
    osPatchMinor
  )

}
