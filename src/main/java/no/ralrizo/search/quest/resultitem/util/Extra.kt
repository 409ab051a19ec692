/*
 * Holds an extra field for a result, read from snake_case JSON.
 */
package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * The id, label and values fields are all non-null, and unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Extra(val id: String, val label: String, val values: List<String>)
