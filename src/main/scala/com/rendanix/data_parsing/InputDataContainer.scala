package com.rendanix.data_parsing

/**
 * The raw fields of one request, as given to the rules engine; absent fields are None.
 */
case class InputDataContainer(platform: Option[String] = None,
                              host: Option[String] = None,
                              jsInfo: Option[String] = None,
                              unloadCall: Option[String] = None,
                              scaChallenges: Option[String] = None,
                              dtMinimizer: Option[String] = None,
                              ua: Option[String] = None)
