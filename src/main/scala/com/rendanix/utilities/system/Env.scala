/*
 * Holds SWARM_ENV, read once on first access, and a mutable test flag.
 */
package com.rendanix.utilities.system

object Env {
  val swarmEnv: String = System.getenv("SWARM_ENV")
  var isTest = false
}
