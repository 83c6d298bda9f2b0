/*
 * True only when the parsed user agent family is exactly "Yandex Browser".
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

object YandexCases {
  def isYandexBrowser(parsedUa: Option[ParsedUa]): Boolean = {
    UaDetectionHelpers.isFamily(parsedUa, "Yandex Browser")
  }
}
