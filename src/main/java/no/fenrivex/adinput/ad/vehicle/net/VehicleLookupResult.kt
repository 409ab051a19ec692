/*
 * Holds a vehicle lookup response filled by Jackson from its JSON fields; the setters are private,
 * so outside code can only read the values.
 */
package no.fenrivex.adinput.ad.vehicle.net

import com.fasterxml.jackson.annotation.JsonProperty

class VehicleLookupResult {
    @JsonProperty("model")
    var model: Map<String, Any>? = null
        private set

    @JsonProperty("summary")
    var summary: String? = null
        private set

    @JsonProperty("variant_map")
    private val rawVariantMap: Map<String, String> = emptyMap()

    /**
     * Entries with an empty key are dropped on each read, so a raw map of {"": "x", "12": "y"}
     * becomes {"12": "y"}.
     */
    val variantMap: Map<String, String>
        get() = rawVariantMap.filterKeys { it.isNotEmpty() }
}
