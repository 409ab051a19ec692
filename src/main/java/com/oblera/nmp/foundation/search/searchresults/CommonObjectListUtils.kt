/*
 * Collects helpers that search result adapters use on cells and view holders: promoted-ad
 * detection, full-span layout in staggered grids, bare view holder creation, padding that depends
 * on the display mode, and a view-type check. Each extension member forwards to the plain function
 * of the same name, and JvmName gives it its own JVM signature.
 */
package com.oblera.nmp.foundation.search.searchresults

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.cell.ViewType
import no.fenrivex.dna.R

object CommonObjectListUtils {
    fun isPromotedAd(cell: Cell?): Boolean {
        // Any cell that is not a SearchQuestCell, including null, counts as not promoted.
        return (cell as? SearchQuestCell)?.isPromoted == true
    }
    /** Set [StaggeredGridLayoutManager.LayoutParams.setFullSpan] if possible */
    fun fullSpan(holder: RecyclerView.ViewHolder): RecyclerView.ViewHolder {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        return holder
    }

    fun createViewHolder(view: View): RecyclerView.ViewHolder {
        // An anonymous subclass is needed because ViewHolder is abstract, and it adds no binding
        // logic.
        return object : RecyclerView.ViewHolder(view) {}
    }

    fun applyItemContainerPadding(itemView: View, display: Display, enableHorizontalPadding: Boolean = true, showSeparatorForType: Boolean) {
        if (display == Display.LIST) {
            val resources = itemView.resources
            val horizontalPadding = if (enableHorizontalPadding) resources.getDimensionPixelSize(R.dimen.itemcontainer_padding) else 0
            // Vertical padding is the item container padding when separators show and the smaller
            // padding otherwise, while horizontal padding may be zero.
            val verticalPadding = if (showSeparatorForType) resources.getDimensionPixelSize(R.dimen.itemcontainer_padding) else resources.getDimensionPixelSize(R.dimen.padding_small)
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        } else {
            // Non-list displays drop all padding and ignore both flags.
            itemView.setPadding(0, 0, 0, 0)
        }
    }

    @JvmName("fullSpanHolder")
    fun RecyclerView.ViewHolder.fullSpan(): RecyclerView.ViewHolder = fullSpan(this)

    @JvmName("createViewHolderOf")
    fun View.createViewHolder(): RecyclerView.ViewHolder = createViewHolder(this)

    @JvmName("applyPaddingTo")
    fun View.applyItemContainerPadding(display: Display, enableHorizontalPadding: Boolean = true, isDivided: Boolean) =
        applyItemContainerPadding(this, display, enableHorizontalPadding, isDivided)

    /**
     * The range 4..12 covers BAP through JOB in ViewType, so BANNER and PROMOTED_STANDARD fall
     * outside it.
     */
    fun isNormalAdType(viewType: Int) = viewType == ViewType.NORMAL || viewType in 4..12
}
