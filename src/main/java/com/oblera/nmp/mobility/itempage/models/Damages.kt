/*
 * Whether the seller knows of damages, with free-text details.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * hasKnownDamages is a nullable Boolean, so null means the field was absent, not false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Damages(
    @JsonProperty("has_known_damages") val hasKnownDamages: Boolean? = null,
    @JsonProperty("damage_details") val damageDetails: String? = null,
) : Serializable
