/*
 * Renders one last-search entry as a tappable chip. Its label shows the search description and,
 * when available, a hit count. Taps are reported to the caller through onEvent as UiEvent values.
 * The chip keeps no state: everything it shows comes from the MobilityLastSearch passed in, and
 * the caller decides what the events do. Two previews draw a sample entry in light and dark mode.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun LastSearchListItem(
    modifier: Modifier = Modifier,
    lastSearch: MobilityLastSearch,
    onEvent: (UiEvent) -> Unit
) {
    // A tap emits up to two events in a fixed order: first a CollectionClick tracking event, only
    // when both trackingEvent and its click are non-null, then always a NavigateToSearch carrying
    // the search key and params. selected is fixed to false, so the chip never shows a selected
    // state.
    InputChip(
        label = {
            Row {
                // A null description renders as an empty string rather than failing.
                WarpText(
                    text = lastSearch.description.orEmpty(),
                    style = WarpTextStyle.CaptionStrong,
                )
                // The spacer and hits label appear only when the isNotNullOrEmpty check on hits
                // passes; otherwise the label is the description alone.
                if (lastSearch.hits.isNotNullOrEmpty()) {
                    Spacer(modifier = Modifier.width(WarpDimensions.space2))
                    WarpText(
                        text = stringResource(
                            R.string.mobility_landing_page_last_searches_hits_label,
                            lastSearch.hits
                        ),
                        style = WarpTextStyle.Caption,
                    )
                }
            }
        },
        selected = false,
        onClick = {
            lastSearch.trackingEvent?.click?.let { trackingEvent ->
                onEvent(
                    UiEvent(trackingEvent = LandingPageTrackingEvent.CollectionClick(trackingEvent))
                )
            }
            onEvent(
                UiEvent(
                    LandingPageNavigationEvent.NavigateToSearch(
                        searchKey = lastSearch.searchKey,
                        params = lastSearch.params
                    )
                )
            )
        },
        modifier = modifier,
        shape = WarpTheme.shapes.ellipse,
        colors = InputChipDefaults.inputChipColors(
            containerColor = WarpTheme.colors.background.infoSubtle,
            labelColor = WarpTheme.colors.text.default,
        ),
        border = null
    )
}

/**
 * The sample has no tracking event, so a click here would emit only the navigation event.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LastSearchItemPreview(){
    NMPTheme {
        LastSearchListItem(
            lastSearch = MobilityLastSearch(
                description = "Last search description",
                hits = "69",
                searchKey = "full",
                params = emptyList(),
                trackingEvent = null
            ),
            onEvent = {},
        )
    }
}
