/*
 * Reads screen values such as aspect ratios, height and width from a map of processed request
 * input. Getter methods return the raw strings or throw an Exception carrying an ErrorMessages
 * text. The check methods instead return Some(message) on failure and None when the input passes.
 * A ratio value containing Constants.ScreenDataNullValue counts as null throughout, through
 * isRatioNull.
 */
package com.rendanix.rules_engine.rule_helpers

import com.rendanix.session.Session
import com.rendanix.utilities.constants.{Constants, ErrorMessages}
import com.rendanix.utilities.user_agent.ParsedUaObj.isIphone
import com.rendanix.utilities.user_agent.ParsedUaObj.isIpad

trait ScreenDataHelpers {

  val moduleParamName = Constants.ScreenDataParamName

  /**
   * Throws when both ratio keys are missing or empty, or when no present value is usable. For
   * example, an empty RatiosOne with a null-marked RatiosTwo passes the first guard but reaches
   * the final case and throws.
   */
  def getAspectRatios(data: Map[String, String], combineRatios: Boolean = false): List[String] = {
    def splitRatios(ratios: String) = ratios.split(Constants.RatiosDelimiter).toList

    val (rOne, rTwo) = (data.get(Constants.RatiosOne), data.get(Constants.RatiosTwo))
    if (rOne.getOrElse("") == "" && rTwo.getOrElse("") == "") {
      throw new Exception(ErrorMessages.MissingAspectRatiosMessage)
    }
    (rOne, rTwo) match {
      // Both lists are joined only when combineRatios is set and neither value carries the null
      // marker; otherwise the first ratio that is neither empty nor null-marked wins.
      case (Some(one), Some(two)) if !isRatioNull(one) && !isRatioNull(two) && combineRatios => splitRatios(one) ++ splitRatios(two)
      case (Some(one), _) if !isRatioNull(one) && one != "" => splitRatios(one)
      case (_, Some(two)) if !isRatioNull(two) && two != "" => splitRatios(two)
      case (_, _) => throw new Exception(ErrorMessages.MissingAspectRatiosMessage)
    }
  }

  /**
   * True when both keys are absent, both are empty, or both are null-marked. One absent key, or a
   * mix such as one empty and one null-marked, gives false.
   */
  def areValuesEmpty(data: Map[String, String], value1: String, value2: String): Boolean = {
    val (rOne, rTwo) = (data.get(value1), data.get(value2))
    (rOne, rTwo) match {
      case (Some(one), Some(two)) if one == "" && two == "" => true
      case (None, None) => true
      case (Some(one), Some(two)) if isRatioNull(one) && isRatioNull(two) => true
      case (_, _) => false
    }
  }


  /**
   * Needs both keys present and at least one value not null-marked, unless both values are empty.
   * A single present key always yields false.
   */
  def areValuesNonEmpty(data: Map[String, String], value1: String, value2: String): Boolean = {
    val (rOne, rTwo) = (data.get(value1), data.get(value2))
    (rOne, rTwo) match {
      case (Some(one), Some(two)) if one == "" && two == "" => false
      case (Some(one), Some(two)) if !isRatioNull(one) || !isRatioNull(two) => true
      case (None, None) => false
      case (_, _) => false
    }
  }

  def isRatioNull(ratio: String): Boolean = {
    ratio.contains(Constants.ScreenDataNullValue)
  }

  /**
   * Both keys must be present; the values come back as unparsed strings, in the order height then
   * width.
   */
  def getHeightAndWidth(data: Map[String, String]): (String, String) = {
    val (height, width) = (data.get(Constants.Height), data.get(Constants.Width))
    (height, width) match {
      case (Some(h), Some(w)) => (h, w)
      case (_, _) => throw new Exception(ErrorMessages.MissingHeightAndWidthMessage)
    }
  }

  def checkAspectRatios(processedInput: Map[String, String], session: Session): Option[String] = {
    (processedInput.get(Constants.RatiosOne), processedInput.get(Constants.RatiosTwo)) match {
      case (None, None) => Some(ErrorMessages.MissingAspectRatiosMessage)
      case (_, _) => None
    }
  }

  /**
   * A missing feature yields its message from screenErrorMessage, so a name with no entry there
   * yields None even when the feature is absent.
   */
  def checkScreenFeature(name: String, session: Session, processedInput: Map[String, String]): Option[String] = {
    if (processedInput.get(name) == None) {
      ErrorMessages.screenErrorMessage.get(name)
    } else None
  }

  def isIpadOrIphone(processedInput: Map[String, String], session: Session): Option[String] = {
    if (isIphone(session.parsedUaFromRequest) || isIpad(session.parsedUaFromRequest)) None
    else Some(ErrorMessages.NotIpadOrIphone)
  }

  /**
   * Unlike checkScreenFeature, this falls back to NotFound when the name has no message in
   * screenErrorMessage.
   */
  def getScreenFeature(name: String, processedInput: Map[String, String]): String = {
    processedInput.get(name) match {
      case Some(feature) => feature
      case _ => throw new Exception(ErrorMessages.screenErrorMessage.getOrElse(name, ErrorMessages.NotFound))
    }
  }
}
