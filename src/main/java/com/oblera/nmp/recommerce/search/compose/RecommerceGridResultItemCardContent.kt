/*
 * Renders the full grid search-result card: the image, then a padded column with top, middle and
 * optional bottom sections, laid out so cards in one row line up. Row-wide alignment is shared
 * through MutableState flags and callbacks. MiddleSection and BottomSection receive these to
 * report when location/time or transaction labels need two lines. A card draws its bottom section
 * when its own data calls for one or when the row already uses two-line labels. Otherwise it adds
 * a spacer when another card in the row has a bottom section.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.compose.commons.scaledDp
import com.oblera.nmp.recommerce.search.compose.commons.shouldShowBottomSection
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler

/**
 * rowHasBottomSection is a plain Boolean fixed at construction, while the two two-line flags are
 * MutableState, so a card already on screen follows their later changes.
 */
class RecommerceGridResultItemCardContent(
    private val resultEntry: RecommerceSearchResultItemViewState,
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    private val rowHasTwoLineLocationTime: MutableState<Boolean>,
    private val shouldShowLocationTimeInTwoLines: () -> Unit,
    private val rowHasTwoLineTransactionLabels: MutableState<Boolean>,
    private val shouldShowTransactionLabelsInTwoLines: () -> Unit,
    private val rowHasBottomSection: Boolean,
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
                TopSection(resultEntry, Modifier.fillMaxWidth())
                // MiddleSection gets the row's location/time flag and the callback that asks for
                // two-line location/time for the row.
                MiddleSection(
                    resultEntry,
                    rowHasTwoLineLocationTime = rowHasTwoLineLocationTime,
                    shouldShowLocationTimeInTwoLines = shouldShowLocationTimeInTwoLines,
                )
                // Reading rowHasTwoLineTransactionLabels.value here makes the card recompose when
                // the flag changes. For example, a card with no bottom data still draws
                // BottomSection once the row flag turns true.
                if (resultEntry.shouldShowBottomSection() || rowHasTwoLineTransactionLabels.value) {
                    BottomSection(
                        resultEntry,
                        rowHasTwoLineTransactionLabels = rowHasTwoLineTransactionLabels,
                        shouldShowTransactionLabelsInTwoLines = shouldShowTransactionLabelsInTwoLines,
                    )
                }
                // Keeps the card height in line with row neighbours that do show a bottom section
                if (rowHasBottomSection && !resultEntry.shouldShowBottomSection()) {
                    // If the two-line label flag drew BottomSection above for a card without its
                    // own bottom data, this spacer is added as well when rowHasBottomSection is
                    // true.
                    Spacer(modifier = Modifier.height(scaledDp(WarpDimensions.space15)))
                }
            }
        }
    }
}
