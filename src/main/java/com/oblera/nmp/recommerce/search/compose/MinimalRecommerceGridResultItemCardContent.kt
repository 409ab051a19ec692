/*
 * Renders the content of a compact grid search-result card: an image section, then a padded text
 * column with the price and a one-line heading. The class holds one result's view state and the
 * favorite snackbar handler, and passes the handler to ImageSection. The operator invoke is an
 * extension on ColumnScope, so callers emit the content by invoking the instance inside a
 * ColumnScope.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler

class MinimalRecommerceGridResultItemCardContent(
    private val resultEntry: RecommerceSearchResultItemViewState,
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.wrapContentHeight()) {
            ImageSection(resultEntry, favoriteSnackbarHandler)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(WarpDimensions.space1),
            ) {
                // The price and its bottom padding are left out entirely when priceInfo is an
                // empty string, so no blank title row takes up space.
                if (resultEntry.priceInfo.isNotEmpty()) {
                    WarpText(
                        text = resultEntry.priceInfo,
                        style = WarpTextStyle.Title4,
                        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    )
                }
                // A null heading draws nothing, and the column then ends after the price, or is
                // empty if there was no price either.
                resultEntry.heading?.let {
                    // Making the caption focusable and marking it as a heading lets accessibility
                    // services stop on it and announce it as a heading; maxLines = 1 keeps it to
                    // one line.
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Caption,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = WarpTheme.dimensions.space05)
                            .focusable()
                            .semantics {
                                heading()
                            },
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
