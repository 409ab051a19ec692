package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents truck box information.
 * 
 * @property length Length of the truck box
 * @property boxType Type of truck box
 */
data class TruckBox(
    @JsonProperty("length") var length: Int?,
    @JsonProperty("box_type") var boxType: ManagedField?,
)
