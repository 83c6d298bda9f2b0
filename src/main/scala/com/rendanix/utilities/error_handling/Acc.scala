package com.rendanix.utilities.error_handling

/**
 * Accumulates the error messages of one session, in the order they are recorded.
 */
case class Acc() {
  var errors: List[String] = List()
}

object Acc {
  // Records a message in the accumulator
  def u(msg: String)(implicit a: Acc): Unit = a.errors = a.errors :+ msg
}
