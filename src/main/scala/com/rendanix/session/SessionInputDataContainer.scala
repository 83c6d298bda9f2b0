package com.rendanix.session

import com.rendanix.data_parsing.input_data.dt_composite.DtMinifiedWrapper
import com.rendanix.data_parsing.input_data.{JsInfo, UnloadCall}
import com.rendanix.rules_engine.RulesEngineOptions

/**
  * This case class contains the input data of a session from 3 previous cases (monitor, behavioral-biometrics and device-trust).
  * @param o contains the rules engine options.
  * @param jsInfo contains js info data
  * @param unloadCall contains data from the unloadCall event
  * @param scaChallenges contains data from sca collect
  * @param dtComposite contains data from dt_composite
  * @param ua user agent
  * @param host optional host
  * @param platform optional platform
  */
case class SessionInputDataContainer(
                                      o: RulesEngineOptions,
                                      jsInfo: JsInfo = JsInfo(),
                                      unloadCall: UnloadCall = UnloadCall(),
                                      scaChallenges: Map[String, String] = Map(),
                                      dtComposite: DtMinifiedWrapper = DtMinifiedWrapper(),
                                      ua: String,
                                      host: Option[String] = None,
                                      platform: Option[String] = None
                                    )
