/*
 * Holds the parts of a user agent: the raw string, browser and operating-system families with
 * major, minor and patch versions, device family and a Chinese-browser flag.
 */
package com.rendanix.utilities.user_agent

/**
 * Every field defaults to None, so parts that are not known can simply be omitted.
 */
case class CoreParsedUserAgent(ua : Option[String] = None,
                               uaFamily: Option[String] = None,
                               uaFamilyMajorVersion: Option[String] = None,
                               uaFamilyMinorVersion: Option[String] = None,
                               uaFamilyPatchVersion: Option[String] = None,
                               osFamily: Option[String] = None,
                               osFamilyMajorVersion: Option[String] = None,
                               osFamilyMinorVersion: Option[String] = None,
                               osFamilyPatchVersion: Option[String] = None,
                               deviceFamily: Option[String] = None,
                               isChineseBrowser: Option[Boolean] = None)
