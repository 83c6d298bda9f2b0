/*
 * Splits delimited session payload strings into version, data and optional anti-spoofing parts,
 * and extracts optional JSON strings into input-data objects. The split helpers throw on malformed
 * input. The JSON parsers catch non-fatal failures, record an error on the Acc through u and
 * return an empty default.
 */
package com.rendanix.session.data_parsing

import com.fasterxml.jackson.core.JsonParser
import com.rendanix.data_parsing.input_data.dt_composite.DtMinifiedWrapper
import com.rendanix.data_parsing.input_data.{JsInfo, ScaChallenges, UnloadCall}
import com.rendanix.utilities.Utilities.{convertBase64ToAscii, wrap}
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.error_handling.Acc
import com.rendanix.utilities.error_handling.Acc.u
import org.json4s._
import org.json4s.jackson.JsonMethods.{mapper, parse}

import scala.util.control.NonFatal

object ScaDataParser {

  /**
   * String.split treats the delimiter as a regex and drops trailing empty pieces, so "d" alone and
   * "d" followed by the delimiter both give (d, None); three or more pieces throw.
   */
  def splitAntiSpoofing(str: String): (String, Option[String]) =
    str.split(SpoofingDataDelimiter).toList match {
      case data :: Nil => (data, None)
      case data :: antiSpoofing :: Nil => (data, Some(antiSpoofing))
      case _ => throw new Exception(InputDataMalformedError)
    }

  def splitDoublePipeData(str: String): List[String] = str.split(raw"\|\|").toList

  def splitVersionedData(str: String): (String, String, Option[String]) = {
    val (dataStr, antiSpoofing) = splitAntiSpoofing(str)
    ScaDataParser.getSplitData(dataStr, antiSpoofing)
  }

  def splitBase64VersionedData(str: String): (String, String, Option[String]) = {
    val (dataStr, antiSpoofing) = splitAntiSpoofing(str)
    // Each '-' becomes '=', the Base64 padding character, before decoding; only the data part is
    // decoded, and the anti-spoofing part is passed on as given.
    val decodedStr = convertBase64ToAscii(dataStr.replace("-", "="))
    ScaDataParser.getSplitData(decodedStr, antiSpoofing)
  }

  def getSplitData(str: String, antiSpoofing: Option[String] = None): (String, String, Option[String]) =
    // A limit of 2 splits at the first 'v' only, so "3v1v2" gives ("3", "1v2"); input with no 'v'
    // throws.
    str.split("v", 2).toList match {
      case version :: data :: Nil => (version, data, antiSpoofing)
      case _ => throw new Exception(InputDataMalformedError)
    }

  /**
   * This is the inverse of getSplitData: ("3", "x") gives "3vx".
   */
  def combineInputAndReleaseVersion(version: String, input: String): String = s"${version}v$input"

  // Incoming payloads may use unquoted JSON field names
  mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)

  /**
   * None yields the default without reporting anything; only a failed wrap, parse or extract is
   * recorded.
   */
  def parseDtMinimizerData(a: Acc, str: Option[String]): DtMinifiedWrapper =
    try {
      str.map(wrap).map(parse(_).extract[DtMinifiedWrapper]).getOrElse(DtMinifiedWrapper())
    } catch {
      case NonFatal(_) =>
        u(ErrorParsingDtMinData)(a)
        DtMinifiedWrapper()
    }

  def parseUnloadCall(a: Acc, str: Option[String]): UnloadCall =
    try {
      str.map(parse(_).extract[UnloadCall]).getOrElse(UnloadCall())
    } catch {
      case NonFatal(_) =>
        u(ErrorParsingUnloadCall)(a)
        UnloadCall()
    }

  def parseJsInfo(implicit a: Acc, str: Option[String]): JsInfo = try {

    str.map(parse(_).extract[JsInfo]).getOrElse(JsInfo())
  } catch {
    case NonFatal(_) =>
      u(ErrorParsingJsInfo)
      JsInfo()
  }

  def parseScaChallenges(a: Acc, str: Option[String]): ScaChallenges =
    try {
      str.map(parse(_).extract[ScaChallenges]).getOrElse(ScaChallenges())
    } catch {
      case NonFatal(_) =>
        u(ErrorParsingScaChallenges)(a)
        ScaChallenges()
    }
}
