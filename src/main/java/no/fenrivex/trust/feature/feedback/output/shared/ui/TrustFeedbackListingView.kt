/*
 * Base view that lists feedback items in a RecyclerView filling this view. Every constructor calls
 * setup, which configures the list, applies padding and item spacing, and adds it as a child.
 * Subclasses supply the layout manager, the item decoration and the adapter's interaction
 * listener, and build adapters through createAdapter. clearView detaches the adapter.
 */
package no.fenrivex.trust.feature.feedback.output.shared.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.dna.R
import no.fenrivex.trust.core.ui.TrustBaseLoaderView
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem

abstract class TrustFeedbackListingView<K, M, VM>: TrustBaseLoaderView<K, M, VM> {

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    val recyclerView = RecyclerView(context)

    protected abstract fun getItemDecorator(spacing: Int): RecyclerView.ItemDecoration

    protected abstract fun getLayoutManager(): RecyclerView.LayoutManager

    abstract fun getAdapterInteractionListener(): FeedbackListingAdapter.InteractionListener

    fun setup() =
        recyclerView.run {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // With clipToPadding off, items scroll through the padding area instead of being cut
            // at it.
            clipToPadding = false
            layoutManager = getLayoutManager()
            // A null animator turns off item change animations.
            itemAnimator = null

            val spacing = resources.getDimensionPixelOffset(R.dimen.margin_small)
            setRecyclerSpacing(
                listPadding = resources.getDimensionPixelOffset(R.dimen.padding_medium),
                itemSpacing = spacing,
            )
        }.also {
            addView(recyclerView)
        }


    override fun clearView() {
        recyclerView.adapter = null
    }

    /**
     * The subclass listener is fetched again on every call, so each new adapter gets the current
     * one.
     */
    protected fun createAdapter(listItems: List<FeedbackListItem>): FeedbackListingAdapter =
        FeedbackListingAdapter(
            items = listItems,
            clickListener = getAdapterInteractionListener(),
        )

    private fun setRecyclerSpacing(
        listPadding: Int?,
        itemSpacing: Int?,
    ) {
        // A null argument skips its step. Padding is applied equally to all four sides.
        listPadding?.let {
            recyclerView.setPadding(it, it, it, it)
        }

        itemSpacing?.let {
            // Existing decorations are removed first, so repeated calls replace the spacing
            // instead of stacking it.
            while (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
            recyclerView.addItemDecoration(getItemDecorator(it))
        }
    }


}
