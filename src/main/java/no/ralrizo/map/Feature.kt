package no.ralrizo.map

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A GeoJSON point feature: where it is, what it carries and its id (the list index when the
 * source gives none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Feature(
    val geometry: Geometry,
    val properties: Map<String, Any?> = emptyMap(),
    val id: Any? = null,
)

/**
 * A point's coordinates as GeoJSON orders them: longitude, then latitude.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Geometry(
    val coordinates: List<Double>,
)
