/*
 * Models a chosen numeric range for one filter, holding both end values together with the title,
 * accessibility text and query list derived from them. The secondary constructor is the normal
 * entry point: it takes the raw from/to values and configs and fills selectionTitle,
 * contentDescription and queries through the companion functions, so those fields stay consistent
 * with from and to. An end flagged isBelow or isAbove is a border value, meaning that side of the
 * range is open, which changes both the emitted queries and the wording.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem
import no.fenrivex.charcoal.extensions.formatWithSuffix
import no.fenrivex.charcoal.extensions.formatWithoutSuffix

data class RangeFilterSelection(
    @JsonProperty
    override val ancestorIds: List<String>,
    @JsonProperty
    override val id: String,
    @JsonProperty
    override val selectionTitle: String,
    @JsonProperty
    override val contentDescription: String? = null,
    @JsonProperty
    override val topLevelId: String,
    @JsonProperty
    override val queries: List<Query>,
    @JsonProperty
    override val isValid: Boolean,
    @JsonProperty
    val from: RangeSelectionValue,
    @JsonProperty
    val to: RangeSelectionValue,
) : FilterSelection {
    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode and copy
     * ignore it, and every copy starts with a fresh empty list.
     */
    override val navigationStack = mutableListOf<BottomSheetFilterNavigationItem>()

    companion object {
        // Each non-border end adds its own key. Both ends below emits only the to key, and both
        // ends above emits only the from key. For example, from (100, not border) and to (500,
        // above) gives just queryKeyFrom=100, while from below and to above gives an empty list,
        // i.e. no constraint.
        fun getQueries(
            queryConfig: QueryConfig,
            from: RangeSelectionValue,
            to: RangeSelectionValue
        ): List<Query> {
            val queries = mutableListOf<Query>()
            if (!from.isBorderValue) {
                queries.add(Query(queryConfig.queryKeyFrom, from.number.toString()))
            } else if (from.isBelow && to.isBelow) {
                queries.add(Query(queryConfig.queryKeyTo, to.number.toString()))
            }
            if (!to.isBorderValue) {
                queries.add(Query(queryConfig.queryKeyTo, to.number.toString()))
            } else if (from.isAbove && to.isAbove) {
                queries.add(Query(queryConfig.queryKeyFrom, from.number.toString()))
            }
            return queries
        }

        fun buildContentDescription(
            from: RangeSelectionValue,
            to: RangeSelectionValue,
            labelConfig: LabelConfig,
            formatting: FormatingConfig,
        ): String {
            // Only used in the non-border branch below; any border end falls back to the selection
            // title wording.
            val toWithSuffix = if (formatting.shouldFormat) to.number.formatWithSuffix(formatting.suffix) else to.number.toString()
            return if (from.isBorderValue || to.isBorderValue) {
                buildSelectionTitle(from, to, labelConfig, formatting)
            } else {
                "${from.number.formatWithoutSuffix()} til $toWithSuffix"
            }
        }

        fun buildSelectionTitle(
            from: RangeSelectionValue,
            to: RangeSelectionValue,
            labelConfig: LabelConfig,
            formatting: FormatingConfig,
        ): String {
            val lowerBorderTitle = labelConfig.lowerBorderTitle
            val upperBorderTitle = labelConfig.upperBorderTitle
            val fromWithSuffix = if (formatting.shouldFormat) from.number.formatWithSuffix(formatting.suffix) else from.number.toString()
            val toWithSuffix = if (formatting.shouldFormat) to.number.formatWithSuffix(formatting.suffix) else to.number.toString()
            val fromWithoutSuffix = if (formatting.shouldFormat) from.number.formatWithoutSuffix() else from.number.toString()
            return when {
                from.isBorderValue && to.isBorderValue -> {
                    when {
                        // Both ends open means no limit, so the lower title is shown with 0 rather
                        // than either stored number.
                        from.isBelow && to.isAbove -> "$lowerBorderTitle ${0.formatWithSuffix(formatting.suffix)}"
                        // The else branch covers both ends above, and also the unusual case of
                        // from above with to below.
                        from.isBelow && to.isBelow -> "$upperBorderTitle $toWithSuffix"
                        else -> "$lowerBorderTitle $fromWithSuffix"
                    }
                }
                // Only from is open, so the text reads as an upper limit on the to value.
                from.isBorderValue -> {
                    "$upperBorderTitle $toWithSuffix"
                }
                to.isBorderValue -> {
                    "$lowerBorderTitle $fromWithSuffix"
                }
                else -> "$fromWithoutSuffix - $toWithSuffix"
            }
        }
    }

    /**
     * topLevelId takes the first ancestor id, so an empty ancestorIds list makes construction
     * throw NoSuchElementException.
     */
    constructor(
        selectionData: SelectionData,
        labelConfig: LabelConfig,
        queryConfig: QueryConfig,
        formattingConfig: FormatingConfig,
        from: RangeSelectionValue,
        to: RangeSelectionValue,
        isValid: Boolean = true
    ) : this(
        ancestorIds = selectionData.ancestorIds,
        id = selectionData.id,
        selectionTitle = buildSelectionTitle(from, to, labelConfig, formattingConfig),
        contentDescription = buildContentDescription(from, to, labelConfig, formattingConfig),
        topLevelId = selectionData.ancestorIds.first(),
        queries = getQueries(queryConfig, from, to),
        isValid = isValid,
        from = from,
        to = to
    )

    /**
     * True only when both ends are open, the same case that produces no queries.
     */
    fun hasNoBoundaries(): Boolean {
        return from.isBelow && to.isAbove
    }
}
