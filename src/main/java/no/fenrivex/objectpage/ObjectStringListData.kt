/*
 * Holds a named list of strings, with the JSON key "strings" mapped to equipmentList.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

class ObjectStringListData(
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("strings") val equipmentList: List<String>,
)
