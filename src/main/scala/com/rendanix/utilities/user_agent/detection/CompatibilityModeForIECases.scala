/*
 * Passes the session unchanged to IECompatibilityModeDetection.isCompatibilityMode and returns its
 * answer.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.session.Session

object CompatibilityModeForIECases {
  def isCM(session: Session): Boolean = com.rendanix.utilities.user_agent.special_cases.IECompatibilityModeDetection.isCompatibilityMode(session)
}
