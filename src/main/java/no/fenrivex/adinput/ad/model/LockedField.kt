/*
 * Holds a name and child name read from JSON keys "name" and "child-name".
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty

data class LockedField(
    @JsonProperty("name")
    var name: String?,
    @JsonProperty("child-name")
    var childName: String?,
)
