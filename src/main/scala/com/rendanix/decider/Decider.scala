/*
 * Loads a JSON map of string keys to string lists from a resource when the object initialises, and
 * answers lookups against it. Any parse failure yields an empty map, so lookups then fall back to
 * false or an empty list; each update method replaces the whole map.
 */
package com.rendanix.decider

import org.json4s.{ DefaultFormats, _ }
import org.json4s.jackson.JsonMethods._

import scala.util.Try

object Decider {

  implicit val formats = DefaultFormats

  def parseDeciderFile(file: java.io.InputStream): Map[String, List[String]] = {
    Try {
      parse(file).extract[Map[String, List[String]]]
    }.getOrElse(Map())
  }

  val deciderFile = getClass.getResourceAsStream("/decider.json")
  var decider: Map[String, List[String]] = parseDeciderFile(deciderFile)

  def updateDeciderFile(fileName: String) = {
    val file = getClass.getResourceAsStream(fileName)
    decider = parseDeciderFile(file)
  }

  def updateDeciderFile(in: java.io.InputStream) = {
    decider = parseDeciderFile(in)
  }

  // decide if the key is on.
  def decideBoolean(key: String):Boolean = decider.get(key).map{ valueList =>
    // Only the first element counts and only the exact string "true", so an empty list gives
    // false.
    valueList.headOption.map { r => if( r == "true" ) {
      true
    } else {
      false
    }}
  }.flatten.getOrElse(false)

  // just for testing.
  def updateBooleanKeyForTestingOnly(key: String,value: List[String]) = {
    decider = decider + (key -> value)
  }

  def getValueList(key: String): List[String] = {
    val value = decider.get(key) match {
      case Some(list) => list
      case None => List()
    }
    value
  }
}
