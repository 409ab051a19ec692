/*
 * Renders one top-level filter row as a label plus a RecyclerView of applied-filter chips, with
 * the layout inflated into the view itself and the filter name read from XML attributes. Chip taps
 * and chip close taps go from FilterTagAdapter to the two public callbacks. Those callbacks are
 * read at tap time, so they can be assigned after construction. New chip lists arrive through
 * updateChips.
 */
package no.fenrivex.charcoal.ui.filter.filterlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.filtertag.FilterTagAdapter

class TopLevelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var label: String? = null
        set(value) {
            field = value
            labelTextView.text = label
        }

    private val labelTextView: TextView by ViewUtil.find(this, R.id.textViewFilterTopLevelItemLabel)
    private val appliedChipsList: RecyclerView by ViewUtil.find(this, R.id.filter_tags_recycler_view)
    private val chipAdapter: FilterTagAdapter
    val filterName: String

    var topLevelCloseButtonListener: ((List<String>) -> Unit)? = null
    var onChipClicked: ((AppliedFilterData) -> Unit)? = null

    init {
        chipAdapter = FilterTagAdapter(context)
        // The close callback receives a one-element list holding the removed chip's filterId.
        chipAdapter.closeButtonListener = { selectedFilter -> topLevelCloseButtonListener?.invoke(listOf(selectedFilter.filterId)) }
        chipAdapter.navigateToFilterListener = { selectedItem -> onChipClicked?.invoke(selectedItem) }

        // Inflation must come before the label assignment below, because the label setter writes
        // into labelTextView from this layout.
        View.inflate(context, R.layout.filter_top_level_item_content, this)
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TopLevelItemView)
        // Falls back to an empty name when the attribute is absent, so the label is then blank.
        filterName = styledAttrs.getString(R.styleable.TopLevelItemView_filterName) ?: ""
        label = filterName

        appliedChipsList.adapter = chipAdapter

        styledAttrs.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplies the stored label whenever the view is attached again.
        labelTextView.text = label
    }

    fun disableView() {
        labelTextView.isEnabled = false
        isEnabled = false
    }

    fun enableView() {
        labelTextView.isEnabled = true
        isEnabled = true
    }

    fun updateChips(appliedSelections: List<AppliedFilterData>) {
        // Posted, so the list is submitted later from the view's message queue rather than inside
        // the caller's current call.
        post {
            chipAdapter.submitList(appliedSelections)
        }
    }
}
