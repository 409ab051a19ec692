/*
 * Turns the filters of a search result into the bottom sheet's FilterMap. Filters named as list
 * filters in the definition become inline list filters. Each other filter is tried as a defined
 * range, a server range, a defined stepper, a map filter and then an item tree, and is dropped if
 * none fits. The private builders share selectionData, so every choice gets the same id scheme and
 * query parameter. A text filter is added only when a result exists, and the market filter is
 * built from subMarkets in every case.
 */
package no.fenrivex.bottomsheetfilter.filters

import android.content.Context
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.ListFilter
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.controllers.filter.StepperFilter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.FormatingConfig
import no.fenrivex.charcoal.controllers.selection.LabelConfig
import no.fenrivex.charcoal.controllers.selection.ListFilterQuery
import no.fenrivex.charcoal.controllers.selection.QueryParameterData
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.TreeFilterQuery
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.filter.Filter
import no.ralrizo.search.quest.filter.FilterItem
import no.ralrizo.search.quest.filter.RangeFilter as QuestRangeFilter

/** The search parameter of the free-text field. */
private const val TEXT_QUERY_KEY = "q"

/** The filter type search-quest gives the map (area) filter. */
private const val MAP_FILTER_TYPE = "map"

/** The most slider values a range filter gets when it is laid out on its own steps. */
private const val MAX_RANGE_STEPS = 50

/**
 * Builds the bottom-sheet filters of a search from the filters its result offers, laid out as
 * the filter definition says: the definition's list filters inline, its range and stepper filters
 * as such, the map filter as a geo filter and every other filter as a tree of its items. Without
 * a result only the markets are there.
 */
fun createFilterMapFrom(
    searchResult: SearchResult?,
    filterDefinition: FilterDefinition?,
    geoFilterConfig: GeoFilter.Config,
    subMarkets: List<MarketConfig>,
    context: Context,
): FilterMap {
    // A null result gives no filters at all, so only the market filter remains.
    val filters = searchResult?.filters.orEmpty()
    // Definition entries are turned into strings so they can be compared with the result filters'
    // names.
    val listFilterNames = filterDefinition?.listFilters.orEmpty().map { it.toString() }
    val rangeDefinitions = filterDefinition?.rangeFilters.orEmpty().mapKeys { it.key.toString() }
    val stepperDefinitions = filterDefinition?.stepperFilters.orEmpty().mapKeys { it.key.toString() }

    // Filters placed here are skipped by the next step, so a filter never appears both inline and
    // among the multi-level filters.
    val listFilters = filters.filter { it.name in listFilterNames }.map { it.toListFilter() }
    val multiLevelFilters = filters.filterNot { it.name in listFilterNames }.mapNotNull { filter ->
        val rangeDefinition = rangeDefinitions[filter.name]
        val stepperDefinition = stepperDefinitions[filter.name]
        // The first matching case wins. A defined range beats the server's own range, and a server
        // range filter never becomes a stepper even when a stepper definition names it. A filter
        // with no items that fits no other case is left out by mapNotNull.
        when {
            rangeDefinition != null -> filter.toRangeFilter(rangeDefinition, context)
            filter is QuestRangeFilter -> filter.toRangeFilter(context)
            stepperDefinition != null -> filter.toStepperFilter(stepperDefinition)
            filter.type == MAP_FILTER_TYPE -> filter.toGeoFilter(geoFilterConfig)
            !filter.filterItems.isNullOrEmpty() -> filter.toTreeFilter()
            else -> null
        }
    }
    // The text filter exists only with a result, and it uses q as both its id and its query key.
    val textFilter = searchResult?.let {
        TextFilter(id = TEXT_QUERY_KEY, title = context.getString(no.fenrivex.dna.R.string.filter_search), queryKey = TEXT_QUERY_KEY)
    }
    return FilterMap(
        textFilter = textFilter,
        marketFilter = MarketFilter(subMarkets),
        listFilters = listFilters,
        multipleLevelFilters = multiLevelFilters,
    )
}

/**
 * For example, an item named "make" with value "817" gets the id "make-817". ancestorIds records
 * the levels above the choice.
 */
private fun Filter.selectionData(item: FilterItem, ancestorIds: List<String>) = SelectionData(
    id = "${item.name}-${item.value}",
    ancestorIds = ancestorIds,
    title = item.displayName,
    queryParameterData = QueryParameterData(item.name, item.value),
    selectionTitle = item.displayName,
)

/**
 * List choices have only the filter name as an ancestor; the items' own children are not read
 * here.
 */
private fun Filter.toListFilter() = ListFilter(
    id = name,
    title = displayName,
    queries = filterItems.orEmpty().map { ListFilterQuery(selectionData(it, listOf(name))) },
)

/**
 * The root level takes the filter name as its id, and its choices carry that name as their
 * ancestor.
 */
private fun Filter.toTreeFilter(): TreeFilter = treeFilter(name, displayName, filterItems.orEmpty(), listOf(name))

/**
 * A tree level of the items; each item with children opens a level of its own.
 */
private fun Filter.treeFilter(id: String, title: String, items: List<FilterItem>, ancestorIds: List<String>): TreeFilter =
    TreeFilter(
        id = id,
        queries = items.map { item ->
            val data = selectionData(item, ancestorIds)
            // A child level takes its parent choice's id as its own id and appends it to the
            // ancestors, so nesting goes as deep as the items do. An empty child list gives no
            // sub-level.
            TreeFilterQuery(
                data = data,
                totalResults = item.hits,
                subFilter = item.filterItems?.takeIf { it.isNotEmpty() }?.let { children ->
                    treeFilter(data.id, item.displayName, children, ancestorIds + data.id)
                },
            )
        },
        title = title,
        isNewFilter = isNew,
    )

/**
 * Query names come from the server range filter when this is one, otherwise they are built as
 * name_from and name_to. The slider values are the definition's list as given.
 */
private fun Filter.toRangeFilter(definition: RangeFilterDefinition, context: Context) = RangeFilter(
    id = name,
    title = displayName,
    isNewFilter = isNew,
    fromName = (this as? QuestRangeFilter)?.nameFrom ?: "${name}_from",
    toName = (this as? QuestRangeFilter)?.nameTo ?: "${name}_to",
    steps = definition.values,
    formatting = FormatingConfig(suffix = definition.unit, shouldFormat = true),
    labelConfig = LabelConfig(
        lowerBorderTitle = context.getString(definition.fromDivider),
        upperBorderTitle = context.getString(definition.toDivider),
    ),
    belowLabel = RangeFilter.EditTextLabel(context.getString(definition.fromTitle), showEditTextLabel = true),
    aboveLabel = RangeFilter.EditTextLabel(context.getString(definition.toTitle), showEditTextLabel = true),
)

/**
 * A range laid out on the server's own steps from minValue to maxValue, thinned out to at most
 * MAX_RANGE_STEPS values; years are shown without thousands grouping.
 */
private fun QuestRangeFilter.toRangeFilter(context: Context): RangeFilter {
    // A step below 1 counts as 1, so the divisor on the next line is at least MAX_RANGE_STEPS and
    // never zero.
    val baseStep = maxOf(step, 1)
    // This is ceiling division. It picks the smallest multiple of baseStep that spreads the range
    // over about MAX_RANGE_STEPS steps. For example, min 0, max 1010 and step 10 give (1010 + 499)
    // / 500 = 3, so the step is 30. maxOf(1, …) keeps at least baseStep when min equals max.
    val stepSize = baseStep * maxOf(1, (maxValue - minValue + baseStep * MAX_RANGE_STEPS - 1) / (baseStep * MAX_RANGE_STEPS))
    // The progression stops at the last step not past maxValue, so maxValue is appended when it is
    // missed. In the example above the values end at 990, and then 1010 is added.
    val steps = (minValue..maxValue step stepSize).toMutableList().apply {
        if (last() != maxValue) add(maxValue)
    }
    // For years, formatting is off so they are not grouped. Labels come from shared charcoal
    // strings, not from a definition.
    return RangeFilter(
        id = name,
        title = displayName,
        isNewFilter = isNew,
        fromName = nameFrom,
        toName = nameTo,
        steps = steps,
        formatting = FormatingConfig(suffix = unit, shouldFormat = !isYear),
        labelConfig = LabelConfig(
            lowerBorderTitle = context.getString(no.fenrivex.charcoal.R.string.from),
            upperBorderTitle = context.getString(no.fenrivex.charcoal.R.string.charcoal_range_upper_border_title),
        ),
        belowLabel = RangeFilter.EditTextLabel(context.getString(no.fenrivex.charcoal.R.string.below), showEditTextLabel = true),
        aboveLabel = RangeFilter.EditTextLabel(context.getString(no.fenrivex.charcoal.R.string.above), showEditTextLabel = true),
    )
}

private fun Filter.toStepperFilter(definition: StepperFilterDefinition) = StepperFilter(
    id = name,
    title = displayName,
    isNewFilter = isNew,
    queryKey = name,
    minValue = definition.minValue,
    maxValue = definition.maxValue,
    suffix = definition.suffix,
)

private fun Filter.toGeoFilter(config: GeoFilter.Config) = GeoFilter(
    isNewFilter = isNew,
    id = name,
    queryKeyLat = "lat",
    queryKeyLon = "lon",
    queryKeyRadius = "radius",
    queryKeyName = "geoLocationName",
    queryKeyPolygon = "polylocation",
    queryKeyBoundingBox = "bbox",
    config = config,
)
