/*
 * Exposes the decider's production_rules list as Int rule short names.
 */
package com.rendanix.rules_engine.rule_names

import com.rendanix.decider.Decider

trait ProductionFraudRuleNames {
  val productionFraudRules: List[Int] = Decider.getValueList("production_rules").map(_.toInt)
}
