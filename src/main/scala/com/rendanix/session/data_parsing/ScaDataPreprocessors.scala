/*
 * Normalises raw SCA challenge parameters, Base64-decoding selected values before they are parsed
 * further.
 */
package com.rendanix.session.data_parsing

import com.rendanix.utilities.Utilities.convertBase64ToAscii
import com.rendanix.utilities.constants.Constants

trait ScaDataPreprocessors {

  def preProcessScaChallenges(rawScaChallenges: Map[String, String]): Map[String, String] = {
    val params = List(Constants.NavigatorObjectParamName, Constants.ScreenDataParamName)
    // Navigator and screen values are decoded and rebuilt by preProcessScaChallenge, the module
    // version is only decoded, and all other keys pass through unchanged.
    rawScaChallenges.map { case (key, value) =>
      val processedValue = key match {
        case k if params.contains(k) => preProcessScaChallenge(value)
        case Constants.ModuleVersionParamName => convertBase64ToAscii(value)
        case _ => value
      }
      (key, processedValue)
    }
  }

  def preProcessScaChallenge(str: String): String = {
    val (version, data, antiSpoofing) = ScaDataParser.splitBase64VersionedData(str)
    // When the anti-spoofing part is missing, the result ends with the unescaped delimiter and
    // nothing after it.
    version + "v" + data + Constants.SpoofingDataDelimiterUnEscaped + antiSpoofing.getOrElse("")
  }
}
