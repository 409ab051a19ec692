/*
 * Renders a full-width, rounded search field that only looks like an input and is really a button:
 * tapping it sends a UiEvent asking front-page navigation to open the global search screen. The
 * hint string serves three roles at once: the visible text, the accessibility click label and the
 * hint handed to the search screen. Nothing is typed or kept here; the only state is the
 * remembered interaction source behind the ripple.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.navigation.GlobalScreens

@Composable
internal fun SearchBar(
    onUiEvent: (UiEvent) -> Unit,
) {
    val hint = stringResource(R.string.frontpage_search_all_markets)
    // The destination is rebuilt on each recomposition from the current hint, so the search screen
    // always gets the same text the bar shows.
    val search = GlobalScreens.GlobalSearch(searchHint = hint)

    val dimens = WarpTheme.dimensions
    val searchShape = RoundedCornerShape(dimens.borderRadius3)

    // Modifier order matters: padding comes before clip and clickable, so the outer margin is not
    // tappable, and clip comes before clickable, so the ripple stays inside the rounded corners
    // that match the Surface shape.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.space2, vertical = dimens.space1)
            .clip(RoundedCornerShape(dimens.borderRadius3))
            .defaultMinSize(minHeight = WarpDimensions.minimumTouchSize)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClickLabel = hint,
                role = Role.Button,
                onClick = {
                    onUiEvent(UiEvent(FrontPageNavigation.NavigateToScreen(search)))
                }
            ),
        shape = searchShape,
        color = WarpTheme.colors.background.subtle
    ) {
        Row(
            modifier = Modifier.padding(horizontal = dimens.space1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Passing the icon size through adaptDpToFontScale lets the icon grow with the user's
            // font scale, keeping it in proportion to the hint text beside it.
            val iconSize = dimensionResource(R.dimen.search_bar_search_icon_size)

            WarpIcon(
                icon = WarpIconResources.search,
                size = WarpDimensions.adaptDpToFontScale(iconSize)
            )

            WarpText(
                text = hint,
                modifier = Modifier.padding(start = dimens.space2),
            )
        }
    }
}
