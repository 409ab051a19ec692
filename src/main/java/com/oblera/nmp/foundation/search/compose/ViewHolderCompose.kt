/*
 * Shows one search result cell in a RecyclerView row through Compose. bindViewHolder sets the
 * ComposeView content, and the private composable converts the cell into a
 * SearchResultComposeItem. The display fixed at construction picks a grid or a list layout, and
 * the list layout then picks an aggregated variant for one search key. The parent view group is
 * used only to build the favorite snackbar handler.
 */
package com.oblera.nmp.foundation.search.compose

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.ralrizo.search.SearchKey
import theme.FinnTheme

class ViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    val display: Display
) : RecyclerView.ViewHolder(composeView) {

    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((Long) -> Unit)? = null
    ) {
        // Each bind replaces the earlier content, so a recycled holder shows only the latest cell
        // and click handler.
        composeView.setContent {
            ViewHolder(input, onClickAction)
        }
    }

    @Composable
    private fun ViewHolder(cell: SearchQuestCell, onClickAction: ((Long) -> Unit)?) {
        val context = composeView.context
        val item = cell.toSearchResultComposeItem(context)

        // Gives any descendant reading localFavoriteSnackbarHandler a handler tied to the parent
        // view.
        CompositionLocalProvider(localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent)) {
            FinnTheme {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    when (display) {
                        Display.GRID -> GridResultItem(
                            item = item,
                            function = onClickAction
                        )
                        Display.LIST -> ListSearchItem(item, onClickAction)
                    }
                }
            }
        }
    }

    @Composable
    internal fun ListSearchItem(item: SearchResultComposeItem, onClickAction: ((Long) -> Unit)?) {
        // Cells whose main search key is SEARCH_ID_JOB_AGGREGATED get the aggregated row, and all
        // others get the standard row; a null onClickAction is passed on unchanged.
        if (item.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) {
            ListResultAggregatedItem(
                item = item,
                function = onClickAction
            )
        } else {
            ListResultItem(
                item = item,
                function = onClickAction
            )
        }
    }
}
