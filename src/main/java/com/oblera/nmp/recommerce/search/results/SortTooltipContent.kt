/*
 * Shows the sort tooltip as a closable WarpCallout on the bottom edge, with its title text taken
 * from resources. The callout's state and its dismissal both go through the presenter's
 * tooltipHandler.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme

internal class SortTooltipContent(
    private val view: RecommerceSearchPageView,
) {
    @Composable
    operator fun invoke() {
        // The title is looked up through the view's resources on every recomposition.
        val text: String = view.resources.getString(R.string.recommerce_sort_tooltip_title)
        WarpCallout(
            text = text,
            state = view.presenter.tooltipHandler.calloutState,
            edge = Edge.Bottom,
            closable = true,
            onDismiss = { view.presenter.tooltipHandler.closeSortTooltip() },
            content = { view.sortTooltipAnchor },
        )
    }
}
