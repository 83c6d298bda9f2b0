/*
 * Groups up to five optional values of the same version-keyed module type, so any subset may be
 * present.
 */
package com.rendanix.data_parsing.json_parsing_containers

// scalastyle:off
import com.rendanix.utilities.constants.Constants.SpecificModuleTypeByVersion

/**
 * Each field defaults to None, so a wrapper built without arguments holds no entries.
 */
case class ModuleWrapper(
  fsc: Option[SpecificModuleTypeByVersion] = None,
  sd: Option[SpecificModuleTypeByVersion] = None,
  no: Option[SpecificModuleTypeByVersion] = None,
  asp: Option[SpecificModuleTypeByVersion] = None,
  tfsc: Option[SpecificModuleTypeByVersion] = None
)
