/*
 * Shared helpers for Base64 conversion with control-character stripping, null-string handling,
 * second-based time checks, lowercase hex hashing and random chance.
 */
package com.rendanix.utilities

import java.security.MessageDigest

import com.google.common.base.Charsets
import com.rendanix.utilities.constants.Constants
import org.apache.commons.codec.binary.Base64

object Utilities {

  val b64decoder = new Base64()
  val DefaultMaxCacheSize = 1000000

  /**
   * Control characters are stripped after decoding, so a decoded newline never reaches the caller.
   */
  def convertBase64ToAscii(b64String: String): String = {
    val str = new String(b64decoder.decode(b64String.getBytes(Charsets.UTF_8)), Charsets.UTF_8)
    clean(str)
  }

  def boolToInt(b: Boolean) = if (b) 1 else 0

  def strFromList(list: List[String]): Option[String] = {
    if (list.nonEmpty) Some(list.mkString(","))
    else None
  }

  /**
   * Cleaning runs before encoding, so decoding the result may not give back the input.
   */
  def convertAsciiToBase64(str: String): String = new String(b64decoder.encode(clean(str).getBytes(Charsets.UTF_8)), Charsets.UTF_8)

  /**
   * Integer division truncates: 1999 milliseconds gives 1 second.
   */
  def sec(t : Long) = t / 1000

  def nullStrToOption(str : String): Option[String] = {
    // Only the exact spellings NULL and null map to None; Null stays Some.
    if((str == "NULL") || (str == "null")) None
    else Some(str)
  }

  def nullStrToOptionJsInfoAbv(str : String): Option[String] = {
    if((str == "NULL") || (str == "null")) None
    else Some(wrapJsInfoAbv(str))
  }

  def wrapJsInfoAbv(str : String) : String =  s"{ abv: $str }"

  def wrap(str : String) : String =  s"{ data: $str }"

  def getTimeSec = sec(System.currentTimeMillis())

  /**
   * The timestamp must be in seconds; an elapsed time equal to the limit is not yet expired.
   */
  def checkIfTimestampExpired(timestamp: Long): Boolean = {
    val elapsedTime = getTimeSec - timestamp
    elapsedTime > Constants.ModuleVersionExpirationTime
  }

  // Removes control characters
  def clean(str: String): String = str.replaceAll("""\p{Cc}""", "")

  def listOption[X](list: List[X]): Option[List[X]] = {
    if (list == Nil) None
    else Some(list)
  }

  def checkForSubStr(str: String, subStrings : List[String]): Boolean = {
    subStrings.exists(r => str.contains(r))
  }

  def SHA1(s: String): String = {
    MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")).map("%02x".format(_)).mkString
  }

  def percentChance(chance: Double): Boolean = {
    // nextDouble lies in [0, 1), so chance 0 never succeeds and chance 1 always does.
    scala.util.Random.nextDouble < chance
  }

  def md5(s: String) = {
    val hexString = new StringBuffer();
    val hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))
    for (i <- 0 to hash.length - 1) {
      // Bytes below 0x10 get a leading zero, e.g. 0x0a becomes 0a, keeping the digest at 32 hex
      // characters.
      if((0xff & hash(i)) < 0x10){
        hexString.append("0" + Integer.toHexString((0xFF & hash(i))))
      }
      else{
        hexString.append(Integer.toHexString(0xFF & hash(i)))
      }
    }
    hexString.toString
  }

}
