package no.ralrizo.search.quest.filter

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * A filter the search offers. name is its query parameter (e.g. "category"), displayName its
 * label, filterItems the values to pick from (nested for tree filters). The "type" property picks
 * the subclass; any other or missing type is read as a plain Filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = Filter::class)
@JsonSubTypes(
    JsonSubTypes.Type(RangeFilter::class, name = "range"),
)
open class Filter(
    open val name: String,
    open val displayName: String,
    open val type: String? = null,
    open val filterItems: List<FilterItem>? = null,
    open val isNew: Boolean = false,
)
