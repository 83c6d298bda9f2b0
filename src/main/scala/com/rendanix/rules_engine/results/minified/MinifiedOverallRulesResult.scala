/*
 * Holds an overall rules result as an immutable record whose every field is optional and defaults
 * to None, so a value can be built with only the fields that are known.
 */
package com.rendanix.rules_engine.results.minified

/**
 * Being a case class, it gets value equality and copy; rules nests MinifiedRuleResult values, r,
 * s, fm and rcache hold integers, and the rest hold strings.
 */
case class MinifiedOverallRulesResult(
                              ost: Option[String] = None,
                              osv: Option[String] = None,
                              rv: Option[String] = None,
                              bt: Option[String] = None,
                              bv: Option[String] = None,
                              pbt: Option[String] = None,
                              r: Option[Int] = None,
                              e: Option[String] = None,
                              s: Option[Int] = None,
                              rules: Option[List[MinifiedRuleResult]] = None,
                              m: Option[List[String]] = None,
                              h: Option[String] = None,
                              fm: Option[Int] = None,
                              es: Option[String] = None,
                              rcache: Option[Int] = None
                            )
