/*
 * Mixes two mutable optional string fields, both initially None, into implementing classes.
 */
package com.rendanix.rules_engine.results.minified

trait ParsingHelpers {
    var parsingError: Option[String] = None;
    var rawString: Option[String] = None;
}
