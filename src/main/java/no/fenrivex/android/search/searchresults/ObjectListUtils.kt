/*
 * Maps result cells to RecyclerView views by integer view type. createView builds the view and
 * stores its holder in the view's tag, and populateView later casts that tag back to bind a cell,
 * so both must be called with the same view and view type. ResultComposableForMapPager draws a
 * cell in Compose for a map pager. The remaining helpers set staggered-grid full span, list
 * padding and separator choice from the view type.
 */
package no.fenrivex.android.search.searchresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import no.fenrivex.android.search.actions.SearchActionHelper
import no.fenrivex.android.search.searchresults.compose.ListResultItem
import no.fenrivex.android.search.searchresults.compose.SearchResultCard
import no.fenrivex.android.search.searchresults.compose.realestate.RealEstateLargeViewHolderCompose
import no.fenrivex.android.search.searchresults.compose.realestate.RealEstateMediumViewHolderCompose
import no.fenrivex.android.search.searchresults.compose.realestate.RealEstateSmall
import no.fenrivex.android.search.searchresults.compose.realestate.RealEstateSmallViewHolderCompose
import no.fenrivex.android.search.searchresults.compose.realestate.RealEstateViewHolderCompose
import no.fenrivex.android.search.ui.Display
import no.fenrivex.searchui.R
import no.fenrivex.searchui.cell.BapCell
import no.fenrivex.searchui.cell.BapCellGridViewHolder
import no.fenrivex.searchui.cell.Cell
import no.fenrivex.searchui.cell.SearchQuestCell
import theme.FinnTheme

object ObjectListUtils {

    /**
     * Returns false for null and for any cell that is not a SearchQuestCell.
     */
    fun isPromotedAd(cell: Cell?): Boolean {
        return cell is SearchQuestCell && (cell as SearchQuestCell).isPromoted
    }

    fun createView(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View
        val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)

        // 4: BAP grid cell, 5/6/7: small/medium/large real estate cards
        view = when (viewType) {
            // Types 0 to 3 and any unlisted type throw before a view is made.
            0, 1, 2, 3 -> {
                throw IllegalStateException()
            }

            4 -> layoutInflater.inflate(R.layout.result_list_item_card, viewGroup, false)

            // Types 5 to 7 get a bare ComposeView, which is handed to the matching holder below.
            5, 6, 7 -> ComposeView(viewGroup.context)

            else -> throw IllegalStateException()
        }

        val viewHolder: RecyclerView.ViewHolder =
            when (viewType) {
                0, 1, 2, 3 -> {
                    throw IllegalStateException()
                }

                4 -> BapCellGridViewHolder(view, viewGroup)
                5 -> RealEstateSmallViewHolderCompose(viewGroup, view as ComposeView)
                6 -> RealEstateMediumViewHolderCompose(viewGroup, view as ComposeView)
                7 -> RealEstateLargeViewHolderCompose(viewGroup, view as ComposeView)
                else -> throw IllegalStateException()
            }
        // The tag is the link populateView relies on; returning the tag gives back the same holder
        // object.
        view.tag = viewHolder
        return view.tag as RecyclerView.ViewHolder
    }

    @Composable
    fun ResultComposableForMapPager(data: Cell, onClick: () -> Unit) {
        val context = LocalContext.current
        // Large and medium real estate cards are shown as the small one
        val customView = when (listOf<Int>(7, 6).contains(data.viewType)) {
            true -> 5
            false -> data.viewType
        }
        when (customView) {
            5 -> {
                // Both branches cast to SearchQuestCell, so any other cell type throws
                // ClassCastException here.
                val cell = data as SearchQuestCell
                val elevation = FinnTheme.dimensions.elevationLarge
                RealEstateSmall(
                    resultEntry = cell.toSearchResultComposeItem(context),
                    values = PaddingValues(0.dp),
                    elevation = elevation,
                    onClick = onClick
                )
            }

            else -> {
                val cell = data as SearchQuestCell
                val elevation = FinnTheme.dimensions.elevationLarge
                SearchResultCard(
                    onClick = onClick,
                    values = PaddingValues(0.dp),
                    elevation = elevation,
                    content = {
                        ListResultItem(cell.toSearchResultComposeItem(context), null)
                    }
                )
            }
        }
    }

    fun populateView(
        view: View,
        viewType: Int,
        data: Cell,
        vertical: String?,
        useLargeScreenLayout: Boolean,
        onClick: () -> Unit
    ) {
        when (viewType) {
            0, 1, 2, 3 ->
                throw IllegalArgumentException("unknown viewtype in list : $viewType")

            // The view's tag must hold a BapCellGridViewHolder, which createView sets for type 4,
            // and data must be a BapCell.
            4 -> {
                (view.tag as BapCellGridViewHolder).populate(data as BapCell, vertical)
            }

            5, 6, 7 -> {
                // The view's own context is used to build the item before the holder binds it with
                // the layout flag and click handler.
                val searchResultItem = (data as SearchQuestCell).toSearchResultComposeItem(view.context)
                (view.tag as RealEstateViewHolderCompose).populate(searchResultItem, useLargeScreenLayout, onClick)
            }

            else -> throw IllegalArgumentException("unknown viewtype in list : $viewType")
        }
    }

    fun createViewHolder(view: View): RecyclerView.ViewHolder {
        // Gives a plain holder with no binding logic, for views that are used as they are.
        return object : RecyclerView.ViewHolder(view) {}
    }

    fun fullSpan(holder: RecyclerView.ViewHolder): RecyclerView.ViewHolder {
        val layoutParams = holder.itemView.layoutParams
        // Only staggered-grid params have a full-span flag; null or other params leave the holder
        // unchanged.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
        return holder
    }

    /**
     * Extension form that delegates to fullSpan(holder) and returns the same holder.
     */
    fun RecyclerView.ViewHolder.fullSpan(): RecyclerView.ViewHolder = fullSpan(this)

    fun applyItemContainerPadding(
        itemView: View,
        viewType: Int,
        display: Display,
        enableHorizontalPadding: Boolean = true
    ) {
        // Only the LIST display gets padding; every other display has its padding reset to zero.
        if (display === Display.LIST) {
            val resources = itemView.resources
            val horizontalPadding =
                if (enableHorizontalPadding) resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.itemcontainer_padding) else 0
            // A type with a separator gets itemcontainer_padding at top and bottom, and others get
            // padding_small; for example, type 5 gets padding_small.
            val verticalPadding =
                if (showSeparatorForType(
                        viewType
                    )
                ) resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.itemcontainer_padding) else resources.getDimensionPixelSize(
                    no.fenrivex.dna.R.dimen.padding_small
                )
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        } else {
            itemView.setPadding(0, 0, 0, 0)
        }
    }

    fun showSeparatorForType(itemType: Int): Boolean {
        // The separator is hidden for search-action types and for the real estate types 5, 6 and
        // 7.
        return !(SearchActionHelper.isSearchAction(itemType)
                || listOf<Int>(5, 6, 7).contains(itemType))
    }

    fun isNormalAdType(viewType: Int): Boolean {
        // Returns true only for the listed types; BannerCell's type 2, for example, returns false.
        return when (viewType) {
            1, 4, 5, 6, 7, 8, 9, 10, 11, 12
            -> true
            else -> false
        }
    }
}
