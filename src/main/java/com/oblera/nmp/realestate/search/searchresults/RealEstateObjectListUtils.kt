package com.oblera.nmp.realestate.search.searchresults

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.composables.RealEstateLargeViewHolderCompose
import com.oblera.nmp.realestate.search.composables.RealEstateMediumViewHolderCompose
import com.oblera.nmp.realestate.search.composables.RealEstateSmallViewHolderCompose
import com.oblera.nmp.realestate.search.composables.RealEstateViewHolderCompose

internal object RealEstateObjectListUtils {

    /**
     * Returns true if this is a promoted real estate object
     * @return true if promoted, otherwise false
     */
    fun isPromotedAd(cell: Cell?): Boolean {
        // A null cell or any cell that is not a SearchQuestCell counts as not promoted, and ==
        // true also turns a null flag into false.
        val questCell = cell as? SearchQuestCell
        return questCell?.isPromoted == true
    }

    /**
     * Creates a new viewholder and view for the recyclerview
     *
     * @param viewGroup the view group the viewHolder will be added to when returned
     * @param viewType ViewType for the new viewholder
     * @return the view holder stored as the tag of the created view
     */
    fun createView(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 5, 6 and 7 yield a holder; 0 to 3 and every other value, including 4, throw.
        return when (viewType) {
            // View types 0 to 3 belong to other verticals and are not supported here
            0,
            1,
            2,
            3 -> throw IllegalStateException("View type $viewType is invalid in real estate search")

            RealEsateViewType.TYPE_SMALL,
            RealEsateViewType.TYPE_MEDIUM,
            RealEsateViewType.TYPE_LARGE -> {
                val context = viewGroup.context
                val composeView = ComposeView(context)
                // The else branch cannot be reached, because the outer branch admits only the
                // three real estate types.
                val compose: RealEstateViewHolderCompose = when (viewType) {
                    RealEsateViewType.TYPE_LARGE -> {
                        RealEstateLargeViewHolderCompose(viewGroup, composeView)
                    }
                    RealEsateViewType.TYPE_MEDIUM -> {
                        RealEstateMediumViewHolderCompose(viewGroup, composeView)
                    }
                    RealEsateViewType.TYPE_SMALL -> {
                        RealEstateSmallViewHolderCompose(viewGroup, composeView)
                    }
                    else -> throw IllegalStateException("View type $viewType is invalid in real estate search")
                }
                // The holder is kept as the view's tag because populateView reads it back from
                // view.tag. The cast relies on every holder here being a RecyclerView.ViewHolder.
                compose.also { composeView.tag = it }
                (composeView.tag as RecyclerView.ViewHolder)
            }
            else -> throw IllegalStateException("No valid $viewType in real estate search")
        }
    }

    /**
     *  Populates the view for the relevant viewType
     *  @param onClick parameter for when to add the view click action
     */
    fun populateView(
        view: View,
        viewType: Int,
        data: Cell,
        useLargeScreenLayout: Boolean,
        onClick: () -> Unit
    ) {
        when (viewType) {
            0 -> {
                throw IllegalArgumentException("unknown viewtype in list : $viewType")
            }
            1 -> {
                throw IllegalArgumentException("unknown viewtype in list : $viewType")
            }
            2 -> {
                throw IllegalArgumentException("unknown viewtype in list : $viewType")
            }
            3 -> {
                throw IllegalArgumentException("unknown viewtype in list : $viewType")
            }
            RealEsateViewType.TYPE_SMALL,
            RealEsateViewType.TYPE_MEDIUM,
            RealEsateViewType.TYPE_LARGE -> {
                // Requires a SearchQuestCell and a view made by createView. Any other cell or tag
                // fails the casts with ClassCastException.
                val uiModel = (data as SearchQuestCell).toSearchResultComposeItem(view.context)
                (view.tag as RealEstateViewHolderCompose).populate(
                    realEstateComposeItem = uiModel,
                    useLargeScreenLayout = useLargeScreenLayout,
                    onClick = onClick
                )
            }
            else -> throw IllegalArgumentException("unknown viewtype in list : $viewType")
        }
    }

    /**
     * These must stay clear of 0 to 3, which both methods reject, and must match the view types
     * passed to them.
     */
    private object RealEsateViewType {
        const val TYPE_SMALL: Int = 5
        const val TYPE_MEDIUM: Int = 6
        const val TYPE_LARGE: Int = 7
    }
}
