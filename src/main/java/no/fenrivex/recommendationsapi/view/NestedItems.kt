package no.fenrivex.recommendationsapi.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * What a recommendation list shows above its recommendations: nothing, one view (such as an item
 * page body), or the items of another adapter.
 */
sealed class NestedItems {
    data object NoNestedItem : NestedItems()

    data class SingleItem(val view: View) : NestedItems()

    data class NestedAdapter(val nestedAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) : NestedItems()
}
