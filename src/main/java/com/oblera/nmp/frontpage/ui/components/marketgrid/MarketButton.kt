/*
 * Shows one market tile in either its collapsed or its expanded layout, chosen by isCollapsed, and
 * animates the size change when the flag flips. The caller's modifier, market and event callback
 * go unchanged to whichever layout is shown. The preview drives the same composable with a sample
 * market and a remembered flag, in light and dark mode at font scales 1 and 2.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * The Box gets its own modifier rather than the caller's, so the size animation wraps whichever
 * layout is inside it.
 */
@Composable
fun MarketButton(
    modifier: Modifier,
    market: Market,
    isCollapsed: Boolean,
    onUiEvent: (UiEvent) -> Unit
) {
    // The Box animates size changes when switching between collapsed and expanded
    Box(
        Modifier.animateContentSize().graphicsLayer(),
        contentAlignment = Alignment.TopStart
    ) {
        // Only one layout is in composition at a time, so animateContentSize animates from the old
        // layout's size to the new one's.
        if (isCollapsed) {
            MarketButtonCollapsed(modifier, market, onUiEvent)
        } else {
            MarketButtonExpanded(modifier, market, onUiEvent)
        }
    }
}

@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1, dark mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, dark mode",
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewMarketButton() {
    // Starts expanded (false); the callback ignores the event type and just inverts this flag, so
    // any UI event toggles the layout.
    val savedSearchesUIItemState: MutableState<Boolean> = remember { mutableStateOf(false) }

    NMPTheme {
        Surface(color = WarpTheme.colors.background.default) {
            MarketButton(
                modifier = Modifier,
                market = Market(
                    id = "1",
                    illustrationWarpName = "mittanbud",
                    decorations = listOf(MarketDecoration.EXTERNAL),
                    label = "Huonekalut ja sisustus",
                    destination = MarketDestination(
                        deepLink = null,
                        webUrl = "www.google.com",
                        priority = null,
                    ),
                    tracking = null
                ),
                isCollapsed = savedSearchesUIItemState.value,
                onUiEvent = { uiEvent -> savedSearchesUIItemState.value = !savedSearchesUIItemState.value })
        }
    }

    // Animation for testing (remove for picture)
    LaunchedEffect(key1 = Unit, block = {
        delay(2.seconds)
        while (true) {
            // After the first two-second wait, the flag flips every two seconds until the preview
            // leaves composition and the effect's coroutine is cancelled.
            savedSearchesUIItemState.value = !savedSearchesUIItemState.value
            delay(2.seconds)
        }
    })
}
