/*
 * Bundles the parsed-file manager, user-agent parser, user-agent cache, integer lists of
 * production fraud and experimental rules, and error messages into one value.
 */
package com.rendanix.rules_engine

import com.jalvoto.analytics.UserAgentCache
import com.rendanix.data_parsing.ParsedFileManager
import ua_parser.Parser

/**
 * errorMessages defaults to an empty list, so callers may omit it.
 */
case class RulesEngineOptions(
                             parsedFileManager: ParsedFileManager,
                             uaParser: Parser,
                             cache: UserAgentCache,
                             productionFraudRules: List[Int],
                             experimentalRules: List[Int],
                             errorMessages: List[String] = List[String]()
                             )
