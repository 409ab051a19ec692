package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents warranty information for a vehicle.
 * 
 * The warranty_type field can be:
 * - A ManagedField object
 * - A simple String
 * 
 * @property distance Warranty distance
 * @property duration Warranty duration
 * @property warrantyType Type of warranty (can be ManagedField object or String)
 * @property warrantyGuideUrl Warranty guide URL
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Warranty(
    @JsonProperty("distance") var distance: Int? = null,
    @JsonProperty("duration") var duration: Int? = null,
    @JsonProperty("warranty_type") var warrantyType: Any? = null,
    @JsonProperty("warranty_guide_url") var warrantyGuideUrl: String? = null,
) {
    /**
     * Helper method to get the warranty type value as a string, handling both formats.
     */
    fun getWarrantyType(): String? {
        // Only a ManagedField or a String produces a value. Null or any other type held in
        // warrantyType, such as a number, returns null instead of its toString form.
        return when (val type = warrantyType) {
            is ManagedField -> type.value
            is String -> type
            else -> null
        }
    }
}
