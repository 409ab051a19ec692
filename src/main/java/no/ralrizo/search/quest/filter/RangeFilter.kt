package no.ralrizo.search.quest.filter

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * A from/to filter (price, year, area...). The range is sent as nameFrom/nameTo, e.g. price_from
 * and price_to; unit is shown after the values ("kr", "€", "m²"); isYear marks a year range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
class RangeFilter(
    override val name: String,
    override val displayName: String,
    override val type: String? = "range",
    override val isNew: Boolean = false,
    val minValue: Int = 0,
    val maxValue: Int = 0,
    val step: Int = 1,
    val unit: String = "",
    val isYear: Boolean = false,
    val nameFrom: String = "${name}_from",
    val nameTo: String = "${name}_to",
) : Filter(name, displayName, type, null, isNew)
