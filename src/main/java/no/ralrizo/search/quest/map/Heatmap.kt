/*
 * Carries a heatmap as one JSON-mapped value: its grid metadata plus the map features drawn on it.
 */
package no.ralrizo.search.quest.map

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.map.Feature

/**
 * Snake-case naming maps heatmapFeatures to the JSON key heatmap_features, and unknown keys are
 * skipped on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Heatmap(
    val heatmapMetadata: HeatmapMetadata,
    val heatmapFeatures: List<Feature>
)
