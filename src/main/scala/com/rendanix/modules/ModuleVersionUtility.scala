package com.rendanix.modules

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}

object ModuleVersionUtility {

  /**
   * Each module version maps to its module's keyList; the version strings stay as keys.
   */
  def mkVersionedKeyLists(modules: Map[String, Module]): Map[String, List[String]] = {
    modules.map { case (version, module) => (version, module.keyList) }
  }

  /** Compares two version strings. v1 > v2 -> true
    */
  def compare(v1: String, v2: String): Boolean = v1.toInt > v2.toInt

  /** Gets the versions from modules and returns the latest version
    *
    * @todo handle malformed version strings and non number versions
    * @param modules a mapping of all available modules of a certain type
    * @return The key/string of the latest module
    */
  def latestModuleVersion(modules: Map[String, Module]): String = {
    // Versions compare as integers, so "10" beats "2". A key with leading zeros comes back without
    // them ("007" gives "7"). A non-numeric key, or an empty map, throws.
    modules.keys.toList.map(_.toInt).max.toString
  }

  /** A helper curried partial function
    *
    * @given (getModuleType: ModuleWrapper => Option[Map[String, Module]]) = get a certain module type
    * @param moduleWrapper A wrapper around all modules
    * @return The modules of that type by version, or an empty map if there are none
    */
  def specificModuleTypeByVersion(getModuleType: ModuleWrapper => Option[Map[String, Module]],
                                  moduleWrapper: ModuleWrapper): Map[String, Module] = {
    val modules = getModuleType(moduleWrapper)
    // A missing module type gives an empty map, never None.
    modules.getOrElse(Map())
  }
}
