/*
 * Renders one saved search as a fixed-width, clickable column, with a CircularImage above a
 * single-line caption title. SavedSearchesItem reads its width once from a dimension resource and
 * applies it to both the column and the text, so a long title is cut at the item's edge. A tap
 * does not navigate by itself. It hands onUiEvent a UiEvent that pairs navigation to the saved
 * search at the given index with an open-saved-search tracking event. SavedSearchesItemPreview
 * draws a sample item under a grid of preview configurations.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import unnamed.TopCircleBottomRectangleShape

@Composable
fun SavedSearchesItem(index: Int, savedSearchItem: SavedSearchItem, onUiEvent: (UiEvent) -> Unit) {
    // The width is read once and used for both the column and the title, so they always match.
    // Changing this dimension resizes the whole item.
    val width = dimensionResource(R.dimen.saved_searches_overview_item_width)
    // Clip comes before clickable, so the ripple is drawn inside TopCircleBottomRectangleShape
    // rather than the bounding rectangle. Putting clickable first would let the ripple spill
    // outside the shape. The interaction source is remembered so it survives recomposition.
    Column(
        modifier = Modifier
            .width(width)
            .clip(TopCircleBottomRectangleShape())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.Button,
            ) {
                // The event carries index, not savedSearchItem.id, so the handler learns only the
                // position the caller passed in. Navigation and tracking travel together in one
                // UiEvent.
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToSavedSearch(index),
                        FrontPageTracking.OpenSavedSearch,
                    ),
                )
            },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // hasNewItems is forwarded unchanged. How it is shown is left to CircularImage.
        CircularImage(savedSearchItem.imageUrl, hasNewItems = savedSearchItem.hasNewItems)
        // A null title becomes empty text. With maxLines 1 and the column's own width, a long
        // title such as the preview's is ellipsized on one line. The centered alignment is visible
        // only when the title is shorter than the item.
        WarpText(
            text = savedSearchItem.title.orEmpty(),
            style = WarpTextStyle.Caption,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier =
                Modifier
                    .width(width)
                    .padding(top = WarpTheme.dimensions.space025, bottom = WarpTheme.dimensions.space1),
        )
    }
}

/**
 * Eight previews cover every combination of phone or tablet, font scale 1 or 2, and light or dark
 * mode. Font scale 2 shows how the one-line title truncates when text is enlarged.
 */
@Preview(
    group = "Mobile",
    device = Devices.PIXEL_4,
    fontScale = 1f,
    showBackground = false,
    name = "Font size 1, bright mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    group = "Mobile",
    device = Devices.PIXEL_4,
    fontScale = 1f,
    showBackground = false,
    name = "Font size 1, dark mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
)
@Preview(
    group = "Mobile",
    device = Devices.PIXEL_4,
    fontScale = 2f,
    showBackground = false,
    name = "Font size 2, bright mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    group = "Mobile",
    device = Devices.PIXEL_4,
    fontScale = 2f,
    showBackground = false,
    name = "Font size 2, dark mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
)
@Preview(
    group = "Tablet",
    device = Devices.TABLET,
    fontScale = 1f,
    showBackground = false,
    name = "Font size 1, bright mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    group = "Tablet",
    device = Devices.TABLET,
    fontScale = 1f,
    showBackground = false,
    name = "Font size 1, dark mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
)
@Preview(
    group = "Tablet",
    device = Devices.TABLET,
    fontScale = 2f,
    showBackground = false,
    name = "Font size 2, bright mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    group = "Tablet",
    device = Devices.TABLET,
    fontScale = 2f,
    showBackground = false,
    name = "Font size 2, dark mode",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
)
@Composable
fun SavedSearchesItemPreview() {
    // NMPTheme wraps the preview so the item draws with the app theme. The empty lambda means taps
    // do nothing here.
    NMPTheme {
        SavedSearchesItem(
            index = 0,
            savedSearchItem = SavedSearchItem(
                id = "1",
                title = "Används ninjashogunbilar i sverige",
                imageUrl = "some url",
                hasNewItems = true
            ),
            {}
        )
    }
}
