/*
 * Renders one search result row in a RecyclerView with Compose. Each call to bindViewHolder
 * replaces the ComposeView's content. The private composable then maps the cell to a view state
 * and provides a favorite snackbar handler built from the parent ViewGroup. It wraps everything in
 * the theme and picks the list or grid item from the display mode fixed at construction.
 */
package com.oblera.nmp.mobility.search.compose

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.grid.MobilityGridResultItem
import com.oblera.nmp.mobility.search.compose.list.MobilityListResultItem
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import theme.FinnTheme

class MobilityViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    private val display: Display,
    private val searchQuestCellMapper: SearchQuestCellMapper
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Every call sets new content, so a recycled holder shows only the latest cell. The optional
     * callback is passed unchanged to whichever item is drawn.
     */
    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((Long) -> Unit)? = null
    ) {
        composeView.setContent {
            ViewHolder(cell = input, onClickAction)
        }
    }

    @Composable
    private fun ViewHolder(cell: SearchQuestCell, onClickAction: ((Long) -> Unit)?) {
        // The mapping runs during composition, so it runs again on each recomposition instead of
        // being cached.
        val viewState = searchQuestCellMapper.map(cell)
        // The provided handler wraps the parent ViewGroup rather than this row's own view.
        CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent)) {
            FinnTheme {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // display never changes for a holder, so it keeps one layout across rebinds.
                    // Both branches get the same view state and callback.
                    when (display) {
                        Display.LIST -> MobilityListResultItem(
                            viewState = viewState,
                            onClick = onClickAction,
                        )

                        Display.GRID -> MobilityGridResultItem(
                            viewState = viewState,
                            onClick = onClickAction
                        )
                    }
                }
            }
        }
    }
}
