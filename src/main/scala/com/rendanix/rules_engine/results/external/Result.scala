/*
 * Holds a serializable result: an integer inference plus metadata text.
 */
package com.rendanix.rules_engine.results.external

import com.rendanix.session.Session

/**
 * Session and fromCache default to None when callers omit them.
 */
case class Result(inference: Int,
                  metadata: String,
                  session: Option[Session] = None,
                  fromCache: Option[Int] = None
                 ) extends Serializable
