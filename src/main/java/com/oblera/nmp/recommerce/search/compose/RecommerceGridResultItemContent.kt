/*
 * Wraps one grid search result in a themed Material 3 card whose body is drawn by
 * RecommerceGridResultItemCardContent. The card's modifier chain adds click handling built from an
 * optional listener, full width, content-driven height, rounded clipping and padding. The class is
 * itself a composable function value, so callers construct it with every input and then invoke it
 * during composition. The two MutableState row flags and their callbacks are handed through as the
 * same objects, so the card content and the caller share that state.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler

/**
 * Holding all inputs as constructor properties lets the class act as a zero-argument composable
 * lambda; rowHasBottomSection is a plain Boolean, so unlike the two MutableState flags it is fixed
 * for this instance.
 */
@Suppress("LongParameterList")
internal class RecommerceGridResultItemContent(
    private val modifier: Modifier,
    private val singleClickListener: ComposeSingleClickListenerWithValue<String>?,
    private val resultEntry: RecommerceSearchResultItemViewState,
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    private val rowHasTwoLineLocationTime: MutableState<Boolean>,
    private val shouldShowLocationTimeInTwoLines: () -> Unit,
    private val rowHasTwoLineTransactionLabels: MutableState<Boolean>,
    private val shouldShowTransactionLabelsInTwoLines: () -> Unit,
    private val rowHasBottomSection: Boolean,
) : @Composable () -> Unit {
    @Suppress("LongMethod")
    @Composable
    override fun invoke() {
        // Clip runs before padding, so the padding insets the card inside the clipped bounds:
        // space025 at both sides, space05 at the bottom and none at the top, while the card's own
        // shape uses borderRadius3.
        Card(
            modifier = modifier
                .thenIfNonNull(singleClickListener) {
                    // The block's argument goes to a RecommerceGridResultItemClickable built from
                    // the listener and entry; it sits first in the chain, ahead of the clip and
                    // padding.
                    RecommerceGridResultItemClickable(
                        singleClickListener = singleClickListener,
                        resultEntry = resultEntry,
                    )(it)
                }
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(WarpTheme.shapes.roundedMedium)
                .padding(
                    start = WarpTheme.dimensions.space025,
                    end = WarpTheme.dimensions.space025,
                    bottom = WarpTheme.dimensions.space05,
                ),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors = CardDefaults.cardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
                contentColor = WarpTheme.colors.text.default,
            ),
            elevation =
            CardDefaults.cardElevation(
                defaultElevation = WarpTheme.dimensions.shadowSmall,
            ),
        ) {
            // Every row flag is forwarded as given.
            RecommerceGridResultItemCardContent(
                resultEntry = resultEntry,
                favoriteSnackbarHandler = favoriteSnackbarHandler,
                rowHasTwoLineLocationTime = rowHasTwoLineLocationTime,
                shouldShowLocationTimeInTwoLines = shouldShowLocationTimeInTwoLines,
                rowHasTwoLineTransactionLabels = rowHasTwoLineTransactionLabels,
                shouldShowTransactionLabelsInTwoLines = shouldShowTransactionLabelsInTwoLines,
                rowHasBottomSection = rowHasBottomSection,
            ).run { invoke() }
        }
    }
}
