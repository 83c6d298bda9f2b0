package com.rendanix.rules_engine.rule_helpers

import com.rendanix.decider.Decider
import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.decider_rules.DeciderRules
import com.rendanix.rules_engine.rule_helpers.RuleHelpers.{MaybeSupported, NotSupported, Supported}

/**
  * Todo: Figure out where to put it -- or remove it completely.
  */
trait RuleHelpers {
  /**
    * A feature is turned off in a rule iff:
    * 1. The decider `features_run_rule` is not empty AND
    * 2. Either:
    * a. The user agent belongs to a listed browser-type (e.g. Firefox) in `features_run_rule`
    * b. The family-type has some list of version substrings, and the version contains one of those substrings
    *
    * @note This leads to some weird cases:
    *       families not on the list will *always* support a feature.
    *       This includes tablets, mobile devices, etc.
    *       We need to have a default deny policy, especially if the results of mismatches can lead to bad UX.
    */
  def isFeatureTurnedOff(session: Session, featureName: String, rule_name: String) = {
    // Key example: rule "r" with feature "f" reads "features_run_rule_r_f".
    val dsl: List[String] = Decider.getValueList("features_run_rule_" + rule_name + "_" + featureName)
    val results = dsl map {
      // Case order matters: "Firefox,*" would also match the two-field version case, and "*" would
      // also match the substring case. Fields are not trimmed, so "Firefox, *" is read as version
      // " *". The three-field case checks only its last field.
      _.split(",").toList match {
        // Only has browser type
        case browserType :: "*" :: Nil =>
          DeciderRules.isUaFamily(session, browserType)
        // CASE: (browserType, *, specialCaseFunc)
        case _ :: _ :: specialCase :: Nil =>
          DeciderRules.isSpecialCase(session, specialCase)
        // Split it in two [browser version]
        case browserType :: version :: Nil =>
          val isFamily = DeciderRules.isUaFamily(session, browserType)
          val isVersion = DeciderRules.isVersion(session, version)
          isFamily && isVersion
        // No browser, no nothing
        case "*" :: Nil =>
          true
        // Check for existance of certain patterns on the UA
        case subStr :: Nil =>
          DeciderRules.containsStrInUa(session, subStr)
        case _ =>
          false
      }
    }
    // An empty or missing decider list gives false, so the feature stays on. One matching entry is
    // enough to turn it off.
    results.nonEmpty && results.contains(true)
  }

  /**
    * Some features use Constants for their feature support value
    */
  def isFeatureInBrowserSupported(str: Option[String]): Option[Boolean] = str match {
    case Some(Constants.FeatureNumericalFalse) =>
      Some(false)
    case Some(Constants.FeatureNumericalIndeterminate) =>
      None
    case Some(Constants.FeatureNumericalTrue) =>
      Some(true)
    // Maybe and Probably count as supported. Indeterminate and unrecognised values give None.
    case Some(Constants.FeatureNumericalMaybe) =>
      // If it may be supported, a notFalse = true is returned
      Some(true)
    case Some(Constants.FeatureNumericalProbably) =>
      // If it probably is supported, we return notFalse = true
      Some(true)
    case _ =>
      None
  }

  /**
    * Some features use the Feature Matrix terminology
    */
  def isFeatureInMatrixSupported(str: Option[String]): Option[Boolean] = str match {
    case Some(Supported) =>
      Some(true)
    case Some(NotSupported) =>
      Some(false)
    case Some(MaybeSupported) =>
      None
    // Unlike isFeatureInBrowserSupported, a missing or unrecognised value here gives Some(false),
    // not None. Only MaybeSupported gives None.
    case _ =>
      Some(false)
  }

}

object RuleHelpers {
  // The values used as feature support levels in the `feature_matrix`
  val NotSupported = "1"
  val MaybeSupported = "2"
  val Supported = "3"
  // Some Capability notation sugar
  val Probably = "probably"
  val Maybe = "maybe"
  // Values used for capabilities
  val TrueStr = "yes"
  val FalseStr = "no"
  val TrueBool = "true"
  val FalseBool = "false"

  // TODO: Move the mapping into the database, rather than have it stored here
  val featureMatrixToBrowserName = Map(
    "ogv-theora" -> "video_codec_video/ogg; codecs=\"theora, vorbis\"",
    "mpeg4-h264" -> "video_codec_video/mp4; codecs=\"avc1.42E01E\"",
    "webm" -> "video_codec_video/webm; codecs=\"vorbis, vp8\"",
    "mp3" -> "audio_codec_audio/mpeg;codecs=\"mp3\"",
    "aac" -> "audio_codec_audio/mp4; codecs=\"mp4a.40.2\"",
    "wav" -> "audio_codec_audio/wav; codecs=\"1\"",
    "ogg-vorbis" -> "audio_codec_audio/ogg; codecs=vorbis",
    // table_value -> feature_name
    "audio" -> "audio_supported", // TODO: Perhaps rename the version with '_' to audio_codec_supported
    "video" -> "video_supported" // TODO: Perhaps rename the version with '_' to video_codec_supported
  )
  // TODO: Create these two lists from the same file, so if the string names have to change,
  // they'll both change together...
  val browserToFeatureMatrixName = featureMatrixToBrowserName.map(_.swap)

  /**
    * Color depth reported by a sane display will not go below this threshold.
    */
  val ColorDepthThreshold = 8

  /**
    * Pixel depth reported by a sane display will not go below this threshold.
    */
  val PixelDepthThreshold = 8

  val videoCodecs = Seq(
    "video_codec_video/ogg; codecs=\"theora, vorbis\"",
    "video_codec_video/mp4; codecs=\"avc1.42E01E\"",
    "video_codec_video/webm; codecs=\"vorbis, vp8\""
  )

  val audioCodecs = Seq(
    "audio_codec_audio/mpeg;codecs=\"mp3\"",
    "audio_codec_audio/mp4; codecs=\"mp4a.40.2\"",
    "audio_codec_audio/wav; codecs=\"1\"",
    "audio_codec_audio/ogg; codecs=vorbis"
  )

  /**
   * Every field defaults to None, so callers can set only the ones they have.
   */
  case class Promises(
    p1: Option[Boolean] = None,
    p2: Option[Boolean] = None,
    p3: Option[Boolean] = None,
    p4: Option[Boolean] = None,
    p5: Option[Boolean] = None
  )
}
