/*
 * Jackson-mapped named list of strings; the "strings" key fills equipmentList.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty

class ObjectStringListData(
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("strings") val equipmentList: List<String>
)
