/*
 * Holds the grid description of a heatmap: level, column and row counts, value range, coordinate
 * bounds and cell sizes.
 */
package no.ralrizo.search.quest.map

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * All properties are non-null numbers, so NON_NULL never omits one when serialising; snake_case
 * turns squareWidth into square_width.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class HeatmapMetadata(
    val gridLevel: Int,
    val columns: Int,
    val rows: Int,
    val maxValue: Int,
    val minValue: Int,
    val minX: Double,
    val maxX: Double,
    val minY: Double,
    val maxY: Double,
    val squareWidth: Double,
    val squareHeight: Double,
    val halfWidth: Double,
    val halfHeight: Double
)
