/*
 * Holds an area with a size, a unit and a description, read from snake_case JSON.
 */
package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * Unknown JSON fields are ignored, and size is a non-null Int.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Area(val size: Int, val unit: String, val description: String)
