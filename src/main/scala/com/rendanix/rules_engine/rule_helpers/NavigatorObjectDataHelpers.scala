/*
 * Looks up navigator-object features by name in a processed input map, reporting a missing key as
 * an optional error or throwing on it.
 */
package com.rendanix.rules_engine.rule_helpers

import com.rendanix.session.Session
import com.rendanix.utilities.constants.{ Constants, ErrorMessages }

trait NavigatorObjectDataHelpers {
  val moduleParamName: String = Constants.NavigatorObjectParamName
  // Matches Trident user agents reporting rv:11 (Internet Explorer 11)
  val tridentRegex = "trident.*rv[ :]*11\\."

  /**
   * Only key presence matters: a key mapped to an empty string still yields None.
   */
  def checkNavObjectFeature(name: String)(implicit session: Session,
                                          processedInput: Map[String, String]): Option[String] = {
    processedInput.get(name) match {
      case None ⇒ Some(ErrorMessages.NavObjectErrorMsg)
      case _    ⇒ None
    }
  }

  /**
   * An absent key throws the same message that checkNavObjectFeature returns as Some.
   */
  def getNavObjectFeature(name: String)(implicit processedInput: Map[String, String]): String = {
    processedInput.get(name) match {
      case Some(feature) ⇒ feature
      case _             ⇒ throw new Exception(ErrorMessages.NavObjectErrorMsg)
    }
  }
}
