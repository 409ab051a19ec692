/*
 * RecyclerView view holder that renders a search cell with Compose. bindViewHolder sets the
 * ComposeView's content, and the composable turns the cell into a result item using the view's
 * context. It gives descendants a LegacyFavoriteSnackbarHandler built on the parent ViewGroup and
 * applies FinnTheme. It then picks the layout from the display mode fixed at construction.
 */
package com.oblera.nmp.job.search.composables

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
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import theme.FinnTheme

class JobViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    private val display: Display
) :
    RecyclerView.ViewHolder(composeView) {

    fun bindViewHolder(input: SearchQuestCell, onClickAction: ((adId: Long) -> Unit)? = null) {
        // Each bind calls setContent again, replacing the earlier content, so a recycled holder
        // shows only the newest cell and click action.
        composeView.setContent {
            ViewHolder(input, onClickAction)
        }
    }

    @Composable
    fun ViewHolder(cell: SearchQuestCell, onClickAction: ((adId: Long) -> Unit)?) {
        // The conversion is not remembered, so it runs again on every recomposition of this
        // function.
        val item = cell.toSearchResultComposeItem(composeView.context)

        CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent)) {
            FinnTheme {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    when (display) {
                        Display.LIST -> JobListResultItem(item, onClickAction)
                        // Grid mode draws nothing and leaves the Column empty.
                        Display.GRID -> {}
                    }
                }
            }
        }
    }
}
