/*
 * Turns integer result codes into inference objects that pair a code with a text label. Two extra
 * objects label hidden or visible ads with their own codes. Three factories differ in how they
 * handle unknown input: one falls back to indeterminate, one throws, one takes a boolean.
 */
package com.rendanix.utilities.constants

object Inferences {
  
  sealed trait Inference {
    val num: Int
    val str: String
  }

  case object BotInference extends Inference {
    val num = Bot
    val str = BotName
  }

  case object HumanInference extends Inference {
    val num = Human
    val str = HumanName
  }

  case object IndeterminateInference extends Inference {
    val num = Indeterminate
    val str = IndeterminateName
  }

  case object HiddenAdInference extends Inference {
    val num = HiddenAdNum
    val str = HiddenAdName
  }

  case object VisibleAdInference extends Inference {
    val num = VisibleAdNum
    val str = VisibleAdName
  }

  /**
   * Lenient: any code other than 0 or 1, such as 7 or -1, becomes IndeterminateInference.
   */
  def mkInference (result : Int) : Inference = {
    if (result == Human) {
      HumanInference 
    } else if (result == Bot) {
      BotInference 
    } else {
      IndeterminateInference
    }
  }
  /**
   * Strict: the capitalised names are compared by equality, so only Some(0), Some(1) or Some(2)
   * succeed; None or Some(5) throws.
   */
  def mkInferenceOption (result : Option[Int]) : Inference = {
    result match {
      case Some(Human) => {
        HumanInference 
      }
      case Some(Indeterminate) => {
        IndeterminateInference
      }
      case Some(Bot) => {
        BotInference 
      }
      case _ => {
        throw new Exception("Inference not recognized")
      }
    }
  }
  def getInferenceFromBoolean (inference : Boolean) : Inference = {
    if (inference) {
      HumanInference
    } else {
      BotInference
    }
  }

  /**
   * Codes overlap: the ad objects reuse 0 and 1, so num alone cannot tell an ad result from a
   * human or bot result.
   */
  val Human = 0
  val Bot = 1
  val VisibleAdNum = 0
  val HiddenAdNum = 1
  val Indeterminate = 2
  val HumanName = "HUMAN"
  val BotName = "BOT"
  val IndeterminateName = "INDETERMINATE"
  val HiddenAdName = "HIDDEN_AD"
  val VisibleAdName = "VISIBLE_AD"
}
