/*
 * Recomputes anti-spoofing values that the client sends and reports a bot inference for each one
 * that does not match. infer runs four checks: a timestamp ordering test and three MD5 hash
 * comparisons. Each check returns an empty list on success or a single RuleResultDatum on failure.
 * Every feature is read through getAntiSpoofingFeature, so a missing or unparsable value throws
 * out of infer rather than producing a partial list. featureTimeHashCheck also draws on the
 * session's raw features challenge data.
 */
package com.rendanix.rules_engine.rules.anti_spoofing

import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.session.data_parsing.ScaDataParser
import com.rendanix.session.Session
import com.rendanix.session.input_data.ProcessedInputData
import com.rendanix.utilities.constants.{Constants, ErrorMessages, Inferences}
import com.rendanix.utilities.Utilities

trait AntiSpoofingDataHelpers {

  /**
   * Non-throwing presence test on the implicit processedInput. It returns the error message when
   * name is absent and None otherwise. Unlike getAntiSpoofingFeature, it checks no alternate key.
   */
  def checkAntiSpoofingFeature(name: String)(implicit session: Session,
                                             processedInput: Map[String, String]): Option[String] = {
    processedInput.get(name) match {
      case None => Some(ErrorMessages.AntiSpoofingErrorMsg)
      case _ => None
    }
  }

  /**
   * Looks up name1 first and falls back to name2 only when name1 is absent, so name1's value wins
   * if both keys exist.
   */
  def getAntiSpoofingFeature(name1: String, name2: String, data: Map[String, String]): String = {
    val res = data.get(name1).orElse{
      data.get(name2)
    }

    res match {
      case Some(feature) => feature
      case _ => throw new Exception(ErrorMessages.AntiSpoofingErrorMsg)
    }
  }

  /**
   * Results are concatenated in a fixed order: timestamp, feature hash, user hash, then
   * random-value hash. An exception from any check stops the whole call.
   */
  def infer(data: Map[String, String], session: Session): List[RuleResultDatum] = {
    requestTimestampGreaterThanBuildTimestamp(data) ++ featureTimeHashCheck(data, session) ++
      userTimeHashCheck(data) ++ randValueTimeHashCheck(data)
  }

  def requestTimestampGreaterThanBuildTimestamp(data: Map[String, String]): List[RuleResultDatum] = {
    // toLong throws on non-numeric text, which also aborts infer.
    val requestTimestamp = getAntiSpoofingFeature(Constants.RequestTimestamp, Constants.RequestTimestamp2, data).toLong
    // The build value is scaled by 1000 before comparison, so a stored 1700000000 is compared as
    // 1700000000000.
    val buildTimestamp = getAntiSpoofingFeature(Constants.BuildTimestamp, Constants.BuildTimestamp2, data).toLong * 1000

    // The comparison is strict, so equal values also yield a bot result.
    val result: Boolean = requestTimestamp > buildTimestamp

    result match {
      case true => List()
      case false => List(RuleResultDatum(
        Inferences.BotInference,
        Some(Constants.RequestTimestampGreaterThanBuildTimestamp),
        Some(s"$requestTimestamp${Constants.ColonDelimiter}$buildTimestamp${Constants.ColonDelimiter}${Constants.RequestTimestampGreaterThanBuildTimestamp}")))
    }
  }

  def userTimeHashCheck(data: Map[String, String]): List[RuleResultDatum] = {
    val jsLoadTimestampHash = getAntiSpoofingFeature(Constants.JsLoadTimestampHash, Constants.JsLoadTimestampHash2, data)
    val userAgentHash = getAntiSpoofingFeature(Constants.UserAgentHash, Constants.UserAgentHash2, data)
    val userTimeHash = getAntiSpoofingFeature(Constants.UserTimeHash, Constants.UserTimeHash2, data)

    // Hash input is the load-time hash and the user-agent hash joined by PipeDelimiter. The
    // comparison is exact string equality, so the digest format must match the client's.
    val hash = Utilities.md5(s"$jsLoadTimestampHash${Constants.PipeDelimiter}$userAgentHash")

    val result = userTimeHash == hash

    result match {
      case true => List()
      case false => List(RuleResultDatum(
        Inferences.BotInference,
        Some(Constants.UserTimeHash),
        Some(s"$userTimeHash${Constants.ColonDelimiter}$hash${Constants.ColonDelimiter}${Constants.UserTimeHash}")))
    }
  }

  def featureTimeHashCheck(data: Map[String, String], session: Session): List[RuleResultDatum] = {
    val jsLoadTimestampHash = getAntiSpoofingFeature(Constants.JsLoadTimestampHash, Constants.JsLoadTimestampHash2, data)
    val featureTimeHash = getAntiSpoofingFeature(Constants.FeatureTimeHash, Constants.FeatureTimeHash2, data)
    // The third element from splitVersionedData is discarded. Only the release version and input
    // are recombined for hashing.
    val (releaseVersion, input, _) = {
      val rawInput = ProcessedInputData.getRawInput(Constants.FeaturesParamName, session.fscData.scaChallenges)
      ScaDataParser.splitVersionedData(rawInput)
    }
    val inputStr = ScaDataParser.combineInputAndReleaseVersion(releaseVersion, input)

    val hash = Utilities.md5(s"$jsLoadTimestampHash${Constants.PipeDelimiter}$inputStr")

    val result = featureTimeHash == hash

    result match {
      case true => List()
      case false => List(RuleResultDatum(
        Inferences.BotInference,
        Some(Constants.FeatureTimeHashCheck),
        Some(s"$featureTimeHash${Constants.ColonDelimiter}$hash${Constants.ColonDelimiter}${Constants.FeatureTimeHashCheck}")))
    }
  }

  def randValueTimeHashCheck(data: Map[String, String]): List[RuleResultDatum] = {
    val requestRandIdHash = getAntiSpoofingFeature(Constants.RequestRandIdHash, Constants.RequestRandIdHash2, data)
    val globalRandIdHash = getAntiSpoofingFeature(Constants.GlobalRandIdHash, Constants.GlobalRandIdHash2, data)
    val requestTimestamp = getAntiSpoofingFeature(Constants.RequestTimestamp, Constants.RequestTimestamp2, data)
    val jsLoadTimestampHash = getAntiSpoofingFeature(Constants.JsLoadTimestampHash, Constants.JsLoadTimestampHash2, data)
    val randValueTimeHash = getAntiSpoofingFeature(Constants.RandValueTimeHash, Constants.RandValueTimeHash2, data)

    // Field order is significant to the hash. The request timestamp is used as its raw string
    // here, not the parsed Long.
    val str = List(requestRandIdHash, globalRandIdHash, requestTimestamp, jsLoadTimestampHash).mkString(Constants.PipeDelimiter)

    val hash = Utilities.md5(str)

    val result = randValueTimeHash == hash

    result match {
      case true => List()
      // Detail string holds the sent value, the recomputed hash and the rule name, separated by
      // ColonDelimiter.
      case false => List(RuleResultDatum(
        Inferences.BotInference,
        Some(Constants.RandValueTimeHash),
        Some(s"$randValueTimeHash${Constants.ColonDelimiter}$hash${Constants.ColonDelimiter}${Constants.RandValueTimeHash}")))

    }
  }
}
