/*
 * Records, per string key, two flags: support present and support expected.
 */
package com.rendanix.rules_engine.results.non_minified.rule_specific

case class FeatureResult(key: String, haveSupport: Boolean, expectSupport: Boolean)
