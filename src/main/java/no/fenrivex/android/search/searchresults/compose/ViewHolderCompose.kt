/*
 * Binds a search cell into a RecyclerView row by setting Compose content on the holder's
 * ComposeView. During composition the cell is converted to a SearchResultComposeItem using the
 * view's context. A snackbar handler built on the parent ViewGroup is provided and the theme is
 * applied. The item then goes to either the aggregated job layout or the standard list layout,
 * chosen by its main search key. The click callback is passed down unchanged and may be null.
 */
package no.fenrivex.android.search.searchresults.compose

import android.view.ViewGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.searchui.cell.SearchQuestCell
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.ralrizo.search.SearchKey

import theme.FinnTheme

class ViewHolderCompose(
        private val composeView: ComposeView,
        private val parent: ViewGroup
) : RecyclerView.ViewHolder(composeView) {

    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((itemId: Long) -> Unit)? = null
    ) {
        // Each bind replaces the previous composition, so a recycled holder shows only the latest
        // cell.
        composeView.setContent {
            ViewHolder(
                cell = input,
                onClickAction = onClickAction
            )
        }
    }

    @Composable
    private fun ViewHolder(
        cell: SearchQuestCell,
        onClickAction: ((itemId: Long) -> Unit)?
    ) {
        // Not wrapped in remember, so the conversion runs again on every recomposition of this
        // holder.
        val item: SearchResultComposeItem = cell.toSearchResultComposeItem(composeView.context)


        CompositionLocalProvider(
                localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent)
        ) {
            FinnTheme {
                Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                ) {
                    ListSearchItem(item = item, onClickAction = onClickAction)
                }
            }
        }

    }

    @Composable
    internal fun ListSearchItem(item: SearchResultComposeItem, onClickAction: ((itemId: Long) -> Unit)?) {
        // Only SEARCH_ID_JOB_AGGREGATED takes the aggregated layout; any other key uses
        // ListResultItem.
        if (item.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) {
            ListResultAggregatedItem(resultEntry = item, onClick = onClickAction)
        } else {
            ListResultItem(resultEntry = item, onClick = onClickAction)
        }
    }


}
