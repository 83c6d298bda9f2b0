package com.rendanix.rules_engine.rule_helpers

import com.rendanix.session.Session
import com.rendanix.utilities.constants.{ ErrorMessages, Constants }
import com.rendanix.utilities.user_agent.ParsedUa
import java.io.InputStream

class DataValidator {

  /**
   * Checks run in a fixed order and stop at the first null, so only the first missing stream is
   * reported.
   */
  def checkForInputErrors(featureMatrix: InputStream,
                          uaRegexes: InputStream,
                          enumeratedFeatures: InputStream,
                          cacheStream: InputStream,
                          deciderStream: InputStream) = {
    if (featureMatrix == null)
      throw new Exception(ErrorMessages.FeatureMatrixNullMsg)
    if (uaRegexes == null)
      throw new Exception(ErrorMessages.RegexesNullMsg)
    if (enumeratedFeatures == null)
      throw new Exception(ErrorMessages.EnumeratedFeaturesNullMsg)
    if (cacheStream == null)
      throw new Exception(ErrorMessages.CacheNullMsg)
    if (deciderStream == null)
      throw new Exception(ErrorMessages.DeciderNullMsg)
  }

  def getValidationErrors(session: Session): Option[String] = {
    val uaCheck = checkIfParsedUaNotRecognized(session.parsedUaFromRequest)
    mkErrorResults(List(uaCheck).flatten)
  }

  /**
   * Yields the error only when a UA was parsed and its family equals the unrecognized marker; a
   * missing UA or family gives None.
   */
  def checkIfParsedUaNotRecognized(parsedUa: Option[ParsedUa]) = for {
    ua ← parsedUa
    uaFamily ← ua.uaFamily if (uaFamily == Constants.UnrecognizedUaFamily)
  } yield ErrorMessages.UaNotRecognizedError

  /**
   * Combines error messages
   *
   * @param strs A list of error messages to concatenate.
   * @return A string of all of the inputs separated by semicolons, or None if the result would be an empty string.
   */
  def mkErrorResults(strs: List[String]): Option[String] = {
    val s = strs.mkString(";")
    // An empty list joins to an empty string, giving None.
    if (s.isEmpty) None else Some(s)
  }

}
