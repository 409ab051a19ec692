/*
 * A named list of strings read from JSON; the "strings" key binds to equipmentList, and neither
 * field is nullable.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
class ObjectStringListData(
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("strings") val equipmentList: List<String>
)
