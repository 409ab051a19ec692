package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One section of the main banner; expandable is nullable, so an absent key stays distinct from
 * false.
 */
data class Section(
    @JsonProperty("content") val content: Content? = null,
    @JsonProperty("expandable") val expandable: Boolean? = null,
)
