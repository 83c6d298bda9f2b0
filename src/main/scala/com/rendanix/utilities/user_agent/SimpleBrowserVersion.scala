/*
 * Holds a browser name with its major and minor versions as strings.
 */
package com.rendanix.utilities.user_agent

case class SimpleBrowserVersion(name: String, majorVersion: String, minorVersion: String)
