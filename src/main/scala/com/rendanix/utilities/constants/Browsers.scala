/*
 * Closed set of three browser kinds; the sealed trait lets matches over them be checked for
 * completeness.
 */
package com.rendanix.utilities.constants

object Browsers {
  sealed trait BrowserType
  case object Chrome extends BrowserType
  case object Firefox extends BrowserType
  case object IE extends BrowserType
}
