/*
 * Holds a mutable name and child name, both nullable, serialized under "name" and "child-name".
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty

data class LockedField(
    @field:JsonProperty("name")
    var name: String?,

    @field:JsonProperty("child-name")
    var childName: String?,
)
