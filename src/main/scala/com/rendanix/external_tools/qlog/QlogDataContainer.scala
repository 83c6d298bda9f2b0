package com.rendanix.external_tools.qlog

/**
 * The fields of one qlog row that the rules engine reads; absent fields are None.
 */
case class QlogDataContainer(platform: Option[String] = None,
                             dtMinimizer: Option[String] = None,
                             jsInfo: Option[String] = None,
                             scaChallenges: Option[String] = None,
                             unloadCall: Option[String] = None,
                             ua: Option[String] = None,
                             result: Option[String] = None)
