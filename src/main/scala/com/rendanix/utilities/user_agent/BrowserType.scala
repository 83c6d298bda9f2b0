/*
 * Holds a browser name with an optional aboveOrBelow value, integer version and os, each
 * defaulting to None.
 */
package com.rendanix.utilities.user_agent

case class BrowserType(name: String,
                       aboveOrBelow: Option[String] = None,
                       version: Option[Int] = None,
                       os: Option[String] = None)
