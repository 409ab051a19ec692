/*
 * A non-scrolling RecyclerView that lays out attribute items in a fixed-column grid. Each setter
 * hides the view for an empty list, and otherwise installs a new GridLayoutManager and
 * AttributeGridAdapter, replacing any earlier ones. setGridItemsWithLink also makes link items
 * fill a whole row and routes their clicks to the caller.
 */
package no.fenrivex.ui.components.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.dna.R
import no.fenrivex.ui.components.grid.AttributeViewType.LINK

open class AttributeGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Nested scrolling and overscroll effects are turned off, and padding and MATCH_PARENT by
     * WRAP_CONTENT layout params are set once at construction.
     */
    init {
        isNestedScrollingEnabled = false
        overScrollMode = OVER_SCROLL_NEVER

        val padding = resources.getDimensionPixelSize(R.dimen.padding_medium)
        val paddingTop = resources.getDimensionPixelSize(R.dimen.padding_xsmall)

        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setPadding(
            padding,
            paddingTop,
            padding,
            padding
        )
    }

    /**
     * With an empty list the view becomes GONE and keeps its previous adapter; otherwise it is
     * made VISIBLE again. Link items here get a no-op click handler and span a single column.
     */
    fun setGridItems(items: List<GridItemData>, numOfColumns: Int) {
        if (items.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        layoutManager = GridLayoutManager(context, numOfColumns)
        adapter = AttributeGridAdapter(items) {}
    }

    /**
     * Same empty-list rule as setGridItems. The adapter is built first so the span lookup can ask
     * it for each position's view type.
     */
    fun setGridItemsWithLink(
        items: List<GridItemData>,
        numOfColumns: Int,
        onLinkClicked: (() -> Unit)
    ) {
        if (items.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        AttributeGridAdapter(items, onLinkClicked)
            .also { adapter ->
                GridLayoutManager(
                    context,
                    numOfColumns
                )
                    .also {
                        // The link item spans the whole row
                        it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            // Example with 3 columns and items a, b, c, d, link: a to c fill row
                            // one and d starts row two. The link needs 3 spans and does not fit
                            // beside d, so it wraps onto row three.
                            override fun getSpanSize(position: Int): Int {
                                return if (adapter.getItemViewType(position) == LINK.value) {
                                    numOfColumns
                                } else {
                                    1
                                }
                            }
                        }
                        // The layout manager carrying the span lookup is set before the adapter is
                        // attached.
                        this.layoutManager = it
                        this.adapter = adapter
                    }
            }
    }
}
