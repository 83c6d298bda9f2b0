package com.rendanix.rules_engine.results.minified

import com.rendanix.rules_engine.results.non_minified.{RuleResult => NonMinifiedRuleResult}
import com.rendanix.utilities.constants.Inferences.mkInferenceOption

/**
 * MinifiedRuleResult - compact form of a rule result with single-letter field names, every field optional.
 * Use getNonMinifiedRuleResult to expand it into the full result type.
 */
case class MinifiedRuleResult(
        v: Option[String] = None,
        n: Option[Int] = None,
        r: Option[String] = None,
        e: Option[String] = None,
        i: Option[List[String]] = None,
        x: Option[Int] = None,
        s: Option[List[String]] = None,
        t: Option[Int] = None,
        ix: Option[String] = None) {
    def getNonMinifiedRuleResult: NonMinifiedRuleResult = {
        // A missing n becomes -1. A present r that is not an integer
        // string makes toInt throw NumberFormatException instead of yielding None.
        NonMinifiedRuleResult(n.getOrElse(-1),
            mkInferenceOption(r.map(_.toInt)),
            metadata = i.getOrElse(List()),
            suspiciousMetadata = s.getOrElse(List()),
            errorMessage = e,
            isExperimental = x,
            schemaVersion = v,
            ruleType = t,
            extraData = ix)
    }
}
