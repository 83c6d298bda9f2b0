/*
 * Exposes the decider's experimental_rules list as Int rule short names.
 */
package com.rendanix.rules_engine.rule_names

import com.rendanix.decider.Decider

trait ExperimentalRuleNames {
  val experimentalRules: List[Int] = Decider.getValueList("experimental_rules").map(_.toInt)
}
