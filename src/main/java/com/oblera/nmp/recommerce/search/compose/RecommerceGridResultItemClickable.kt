/*
 * Builds the click modifier for a full grid result card, reporting the result's adId to an
 * optional single-click listener.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue

class RecommerceGridResultItemClickable(
    private val singleClickListener: ComposeSingleClickListenerWithValue<String>?,
    private val resultEntry: RecommerceSearchResultItemViewState,
) {
    /**
     * The handler calls the singleClickListener stored in the instance with resultEntry.adId; when
     * that listener is null, the area stays clickable but a tap does nothing.
     */
    @Composable
    operator fun invoke(it: ComposeSingleClickListenerWithValue<String>) =
        Modifier.clickable(
            onClick = {
                singleClickListener?.onClick(resultEntry.adId)
            },
        )
}
