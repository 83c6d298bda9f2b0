/*
 * Builds one explanation of why a rule did not run, by evaluating named predicates against a
 * session and its parsed user agent and joining the names that hold.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants.NotRunRuleReasonDelimiter
import com.rendanix.utilities.user_agent.ParsedUa

trait NotRunRuleHelpers {
    /**
     * Each map key is the reason reported when its check returns true, and None means no reason
     * applied; for example, dataCheck List("a") plus a true session check "b" gives "a", the
     * delimiter, then "b".
     */
    def getNonRunReasons(session: Session, notRunChecks: Map[String, Session => Boolean] = Map(),  checksUa: Map[String, Option[ParsedUa] => Boolean] = Map(), dataCheck: List[String] = Nil) = {
      val results = notRunChecks.flatMap { case (reasonDescription, check) =>
        if(check(session)){
          Some(reasonDescription)
        } else {
          None
        }
      }

      // These checks receive the session's parsed user agent, which may be None.
      val resultsUa = checksUa.flatMap { case (reasonDescription, check) =>
        if(check(session.parsedUaFromRequest)){
          Some(reasonDescription)
        } else {
          None
        }
      }

      //reasons collected earlier come first, followed by the session and user agent check results
      val reasons = dataCheck ++ results ++ resultsUa
      if(reasons.nonEmpty){
        Some(reasons.mkString(NotRunRuleReasonDelimiter))
      } else {
        None
      }
    }
}
