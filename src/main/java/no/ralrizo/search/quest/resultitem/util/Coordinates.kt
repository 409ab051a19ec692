package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * Latitude and longitude in degrees (WGS84).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Coordinates(val lat: Double, val lon: Double, val accuracy: Int? = null)
