/*
 * Parses a "num/denom" string into a Fraction and exposes its parts, the ratio and its reciprocal
 * as strings.
 */
package com.rendanix.session.aspect_ratios

import com.rendanix.utilities.constants.ErrorMessages
import com.rendanix.utilities.math.Fraction

case class AspectRatio(ratioStr: String){
  /**
   * Only exactly one slash passes: "16/9" parses, while "16:9" or "1/2/3" throws.
   */
  val fraction = ratioStr.split("/").toList match{
    case List(n, d) => new Fraction(n.toInt, d.toInt)
    case _ => throw new Exception(ErrorMessages.CouldNotParseAspectRatio)
  }
  val num = fraction.numerator
  val denom = fraction.denominator
  val ratio = s"$num/$denom"
  val reciprocalRatio = s"$denom/$num"
}
