/*
 * Holds two nested feature matrices, a module schema and aspect ratios, and at construction
 * derives, for each matrix, a map from browser name (the middle key) to the union of its version
 * keys (the innermost keys).
 */
package com.rendanix.data_parsing

import com.rendanix.data_parsing.json_parsing_containers._

case class ParsedFileManager(featureMatrix : Map[String, Map[String,  Map[String, String]]] = Map()
,       experimentalFeatureMatrix : Map[String, Map[String,  Map[String, String]]] = Map(),
moduleWrapper : ModuleWrapper, aspectRatios : Map[String, List[String]]) {

  // set of all existing browser versions per browser in the feature matrix
  val browsersInFeatureMatrix : Map[String, Set[String]] = {

    // reduceLeft needs a non-empty list, and groupBy only ever produces non-empty groups.
    def collectBrowserVersions(list: List[(String, Set[String])]): Set[String] = {
      list.map(_._2).reduceLeft(_ ++ _)
    }

    val l = featureMatrix.values.toList flatMap(_.toList) map {
      case (name, versions) => (name, versions.keySet)
    }
        // For example, entries chrome→{1,2} and chrome→{3} under two features give chrome→{1,2,3},
        // and an empty matrix gives an empty map.
        l.groupBy(_._1).map {
          case (key, value) => (key, collectBrowserVersions(value))
        }

  }

  val browsersInExperimentalFeatureMatrix : Map[String, Set[String]] = {

    def collectBrowserVersions(list: List[(String, Set[String])]): Set[String] = {
      list.map(_._2).reduceLeft(_ ++ _)
    }

    val l = experimentalFeatureMatrix.values.toList flatMap (_.toList) map {
      case (name, versions) => (name, versions.keySet)
    }

    l.groupBy(_._1).map {
      case (key, value) => (key, collectBrowserVersions(value))
    }
  }

}
