package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater

import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.ListFilter
import no.fenrivex.charcoal.controllers.selection.ListFilterQuery
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.ui.filter.inline.Pill
import no.fenrivex.charcoal.ui.filter.inline.PillSegment

class ListFilterViewBuilder(private val filter: ListFilter) {

    fun populateView(view: Pill, inflater: LayoutInflater, presenter: FilterPresenter) {
        // Clearing first keeps repeated calls from stacking duplicate segments.
        view.removeAllViews()
        // Segments are added in filter order, so a segment's index matches the filter index used
        // in the listener below.
        filter.forEach { dataItem ->
            val segment = inflater.inflate(R.layout.bottom_filter_state_segment, view, false) as PillSegment
            segment.tag = dataItem.id
            segment.setText(dataItem.title)
            // The checked state is read from the presenter once, when the segment is built.
            segment.setChecked(presenter.selectionIsSelected(dataItem.id))
            view.addView(segment)
            // The same listener is assigned on every pass, so with an empty filter none is set. A
            // checked segment applies its query's data as an inline selection, and an unchecked
            // one removes the selection by that data's id.
            view.onCheckedChangedListener = { checked, index ->
                val query: ListFilterQuery = filter[index]
                if (checked) {
                    presenter.inlineSelectionApplied(ListFilterSelection(query.data))
                } else {
                    presenter.removeAppliedSelection(query.data.id)
                }
            }
        }
    }

}
