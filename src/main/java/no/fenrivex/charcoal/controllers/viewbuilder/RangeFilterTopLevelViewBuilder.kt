/*
 * Builds the range filter's row in the top-level filter list and its slider editing view. The row
 * is wired like the geo filter's row but has no enabled or disabled listener. rangeFilterId is
 * both the navigation key and the key used to look up the stored selection, which places the
 * thumbs. The slider reports each change back as a selection to add or remove.
 */
package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.controllers.selection.RangeFilterSelection
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemView
import no.fenrivex.charcoal.ui.filter.rangefilter.CharcoalRangeSlider
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSliderDisplayValue

class RangeFilterTopLevelViewBuilder(private val filter: RangeFilter) : TopLevelFilterViewBuilder {
    /**
     * The key is derived from the filter id: id "price" gives "range-filter-price". The same value
     * goes to navigateToFilterView and getSelection, so the two always match.
     */
    private val rangeFilterId: String
        get() = "range-filter-${filter.id}"

    override fun populateView(topLevelView: TopLevelItemView, inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter) {
        topLevelView.visibility = View.VISIBLE
        topLevelView.label = filter.title
        topLevelView.topLevelCloseButtonListener = { filterIds -> presenter.removeAppliedFilterSelections(filterIds) }
        topLevelView.onChipClicked = {
            presenter.navigateToFilterFromChip(it)
            if (it.navigationStack.isEmpty()) {
                // With an empty stack, the row's click listener opens this filter's slider view.
                topLevelView.callOnClick()
            }
        }
        topLevelView.setOnClickListener {
            presenter.navigateToFilterView(filter.title, this, rangeFilterId, true)
        }
    }

    override fun recreateView(inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter): View {
        return buildFilterView(inflater, viewGroup, presenter)
    }

    private fun buildFilterView(inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter): CharcoalRangeSlider {
        try {
            val rangeSlider = inflater.inflate(R.layout.range_filter, viewGroup, false) as CharcoalRangeSlider
            // Null means nothing is stored, and the thumbs then start at the ends of the steps.
            val rangeFilterSelection = presenter.getSelection(rangeFilterId) as RangeFilterSelection?
            val fromDisplayValue = getFromDisplayValue(rangeFilterSelection, filter.steps)
            val toDisplayValue = getToDisplayValue(rangeFilterSelection, filter.steps)

            val aboveLabel = filter.aboveLabel
            with(rangeSlider) {
                showAboveLabel = aboveLabel.showEditTextLabel
                this.aboveLabel = aboveLabel.editTextLabel
                val belowLabel = filter.belowLabel
                showBelowLabel = belowLabel.showEditTextLabel
                this.belowLabel = belowLabel.editTextLabel
                setInitialThumbValues(fromDisplayValue, toDisplayValue)
                setRangeSliderSteps(filter.steps)
                shouldFormat = filter.formatting.shouldFormat
                setSuffix(filter.formatting.suffix)
                // Receives the values on every change. isFirstTime is passed through to the
                // selection the filter builds.
                changeListener = { fromValue, toValue, isFirstTime ->
                    val rangeFilterSelection = filter.createRangeFilterSelection(fromValue, toValue, isFirstTime)
                    if (rangeFilterSelection.hasNoBoundaries()) {
                        presenter.removeAppliedSelection(rangeFilterSelection.id)
                    } else {
                        presenter.onSelectionAdded(rangeFilterSelection)
                    }
                }
            }

            return rangeSlider
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is rewrapped, with the filter's string form added; a
            // ClassCastException or an empty steps list passes through unchanged.
            throw Exception("Could not create range slider. $filter, exception: $e", e)
        }
    }

    private fun getToDisplayValue(rangeFilterSelection: RangeFilterSelection?, steps: List<Int>): RangeSliderDisplayValue {
        return if (rangeFilterSelection != null) {
            // The stored isBelow and isAbove flags become the value's first and last markers.
            RangeSliderDisplayValue(rangeFilterSelection.to.number).apply {
                setFirst(rangeFilterSelection.to.isBelow)
                setLast(rangeFilterSelection.to.isAbove)
            }
        } else {
            // With steps [0, 1000, 5000] and no selection, the upper thumb starts at 5000 marked
            // last; empty steps throws NoSuchElementException.
            RangeSliderDisplayValue(steps.last()).apply { setLast(true) }
        }
    }

    private fun getFromDisplayValue(rangeFilterSelection: RangeFilterSelection?, steps: List<Int>): RangeSliderDisplayValue {
        return if (rangeFilterSelection != null) {
            RangeSliderDisplayValue(rangeFilterSelection.from.number).apply {
                setFirst(rangeFilterSelection.from.isBelow)
                setLast(rangeFilterSelection.from.isAbove)
            }
        } else {
            // With the same steps, the lower thumb starts at 0 marked first, so a fresh slider
            // covers the whole range.
            RangeSliderDisplayValue(steps.first()).apply { setFirst(true) }
        }
    }
}
