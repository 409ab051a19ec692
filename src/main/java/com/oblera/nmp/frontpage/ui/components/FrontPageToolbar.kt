/*
 * Draws a front-page toolbar that holds one full-width, tappable search bar showing a search icon
 * and a localized hint, and hands each tap to the caller's onClick. FrontPageToolbar pads and
 * sizes the row, then passes ClickableSearchBar a medium-small vertical padding in place of its
 * small default.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.frontpage.R
import no.fenrivex.icon.IconItem
import theme.FinnTheme

@Composable
public fun FrontPageToolbar(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1f gives this column all the row width left after the 16dp padding on each
        // side, and the search bar fills it.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            ClickableSearchBar(
                leadingIcon = IconItem.Search(),
                hint = stringResource(R.string.frontpage_search_all_markets),
                modifier = Modifier.fillMaxWidth(),
                paddingValues = PaddingValues(vertical = FinnTheme.dimensions.paddingMediumSmall),
                onClick = onClick
            )
        }
    }
}

/**
 * The clickable modifier puts the hint in onClickLabel, so accessibility services announce it as
 * the tap action as well as showing it as text.
 */
@Composable
private fun ClickableSearchBar(
    leadingIcon: IconItem?,
    hint: String,
    modifier: Modifier,
    paddingValues: PaddingValues = PaddingValues(vertical = FinnTheme.dimensions.paddingSmall),
    onClick: () -> Unit
) {
    // The Surface uses this shape, and the clip builds a matching 8dp shape so the touch ripple
    // stays inside the rounded corners.
    val shape = RoundedCornerShape(size = 8.dp)
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(size = 8.dp))
            .clickable(
                onClickLabel = hint,
                onClick = { onClick() }
            ),
        shape = shape,
        color = FinnTheme.colors.bgSearchFieldOnTertiary
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The start padding is applied first and the paddingValues padding is added on top of
            // it, so any horizontal values in paddingValues stack onto paddingMedium.
            Row(
                modifier = Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium)
                    .padding(paddingValues),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon appears only for a non-null leadingIcon and has no content description,
                // leaving the hint to describe the bar.
                leadingIcon?.let {
                    Icon(
                        painter = painterResource(id = leadingIcon.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(18.dp)
                            .padding(bottom = 2.dp),
                        tint = FinnTheme.colors.iconPrimary
                    )
                }
                val text = hint
                // With one line and an ellipsis, a long translated hint is cut short instead of
                // making the bar taller.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingMediumLarge),
                    color = FinnTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.body
                )
            }
        }
    }
}
