package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.FormatingConfig
import no.fenrivex.charcoal.controllers.selection.LabelConfig
import no.fenrivex.charcoal.controllers.selection.QueryConfig
import no.fenrivex.charcoal.controllers.selection.RangeFilterSelection
import no.fenrivex.charcoal.controllers.selection.RangeSelectionValue
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.viewbuilder.RangeFilterTopLevelViewBuilder
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSliderDisplayValue

/**
 * A from/to filter picked on a slider over steps, sent as fromName and toName. The first and last
 * step stand for "below" and "above", which send no bound.
 */
class RangeFilter(
    override val id: String,
    override val title: String,
    override val isNewFilter: Boolean,
    val fromName: String,
    val toName: String,
    val steps: List<Int>,
    val formatting: FormatingConfig,
    val labelConfig: LabelConfig,
    val belowLabel: EditTextLabel,
    val aboveLabel: EditTextLabel,
) : MultiLevelFilter {
    override val topLevelFilterViewBuilder = RangeFilterTopLevelViewBuilder(this)

    /**
     * Example: id "price" gives "range-filter-price".
     */
    val selectionId = "range-filter-$id"

    fun createRangeFilterSelection(
        from: RangeSliderDisplayValue,
        to: RangeSliderDisplayValue,
        isValid: Boolean,
    ) = RangeFilterSelection(
        selectionData = SelectionData(id = selectionId, ancestorIds = listOf(id), title = title),
        labelConfig = labelConfig,
        queryConfig = QueryConfig(fromName, toName),
        formattingConfig = formatting,
        from = RangeSelectionValue(from.displayValue, from.first, from.last),
        to = RangeSelectionValue(to.displayValue, to.first, to.last),
        isValid = isValid,
    )

    /**
     * The label beside a slider end's text field, e.g. "Under" or "Over".
     */
    data class EditTextLabel(val editTextLabel: String, val showEditTextLabel: Boolean)

    override fun toString(): String = "RangeFilter(id=$id, fromName=$fromName, toName=$toName, steps=$steps)"
}
