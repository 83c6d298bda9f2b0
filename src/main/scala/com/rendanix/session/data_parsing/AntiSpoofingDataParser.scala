package com.rendanix.session.data_parsing

import com.rendanix.utilities.constants.Constants._

object AntiSpoofingDataParser {
  /**
   * This order must match the field order in the delimited string; zip silently drops surplus
   * values or missing features.
   */
  val AntiSpoofingFeaturesEnumeration =
    List(
      RequestTimestamp,
      JsLoadTimestampHash,
      UserAgentHash,
      RequestRandIdHash,
      GlobalRandIdHash,
      UserTimeHash,
      FeatureTimeHash,
      RandValueTimeHash,
      BuildTimestamp
    )

  // Pairs each feature name with the value at the same position in the delimited string
  def splitData(str: String) =
    (AntiSpoofingFeaturesEnumeration zip (str split SpoofingDelimiter)).toMap
}
