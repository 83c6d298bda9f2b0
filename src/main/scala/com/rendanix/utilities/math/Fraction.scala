/*
 * Reduces n/d by their greatest common divisor, floored at 1 so 0/0 stays 0/0; the companion
 * parses "n/d" text and throws NumberFormatException on any other shape.
 */
package com.rendanix.utilities.math

/**
 * A fraction reduced to lowest terms, so 32/18 reads as 16/9.
 */
class Fraction(n: Int, d: Int) {
  private val gcd = BigInt(n).gcd(BigInt(d)).toInt max 1
  val numerator: Int = n / gcd
  val denominator: Int = d / gcd

  override def toString: String = s"$numerator/$denominator"
}

object Fraction {
  def apply(str: String): Fraction = str.split("/").toList match {
    case List(n, d) => new Fraction(n.trim.toInt, d.trim.toInt)
    case _ => throw new NumberFormatException(str)
  }
}
