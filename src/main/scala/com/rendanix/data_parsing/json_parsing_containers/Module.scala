package com.rendanix.data_parsing.json_parsing_containers

// scalastyle:off
case class Module(
  moduleName: Option[String] = None,
  buildTimestamp: Option[Long] = None,
  keyList: List[String] = Nil
)
