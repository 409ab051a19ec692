/*
 * Sample market data and a Compose preview function show the market grid under many device,
 * font-scale and night-mode settings. The stacked @Preview annotations each render
 * PreviewMarketGrid once with their own settings. Inside it, the shared markets list is passed to
 * MarketGridNormal within the app theme. A remembered collapsed flag is both read by the grid and
 * flipped by a LaunchedEffect timer, so the grid alternates between its collapsed and expanded
 * layouts.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import kotlinx.collections.immutable.toPersistentList

/**
 * Eleven fixed markets with label lengths from short to far too long, to check wrapping and
 * truncation in the grid cells. Ids 1, 2 and 4 have no decorations, and the rest carry
 * MarketDecoration.EXTERNAL. Each one points to the same webUrl and has null tracking. This is a
 * public top-level val, so other files in the package can see it.
 */
val markets = listOf(
    Market(
        id = "1",
        illustrationWarpName = "chair",
        decorations = emptyList(),
        label = "1 Huonekalut ja sisustus",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "2",
        illustrationWarpName = "bulldozer",
        decorations = emptyList(),
        label = "Market 2",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "3",
        illustrationWarpName = "autovex",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 3 with very very long label",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "4",
        illustrationWarpName = "store-front",
        decorations = emptyList(),
        label = "Market 4",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "5",
        illustrationWarpName = "car-part",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 5",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "6",
        illustrationWarpName = "cabin",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 6 with very very long label",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "7",
        illustrationWarpName = "mitt-anbud",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 7  with very very long label that is way too long",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "8",
        illustrationWarpName = "motorcycle",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 8",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "9",
        illustrationWarpName = "guitar-bat",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 9 with very very long label",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "10",
        illustrationWarpName = "shirt",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 10 with very very long label",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
    Market(
        id = "11",
        illustrationWarpName = "geometric-shapes",
        decorations = listOf(MarketDecoration.EXTERNAL),
        label = "Market 11 with very very long label",
        destination = MarketDestination(null, webUrl = "www.google.com", null),
        tracking = null,
    ),
)

@Preview(
    name = "Font size .7, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 0.7f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size .8, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 0.8f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 1.1, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 1.1f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

/**
 * The scales of 2 and 3 stress large text against the long labels above, where overflow is most
 * likely to show.
 */
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 2.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 3, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 3.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)

@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    fontScale = 2.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)

/**
 * The Tablet group swaps the named device for a 1280x800dp, 240dpi spec and repeats scales 1 and 2
 * in both modes. Its names repeat Mobile ones, so only the group tells them apart.
 */
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)

@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)

@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2.0f,
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun PreviewMarketGrid() {
    // remember keeps the same MutableState across recompositions. Without it, each recomposition
    // would reset the flag to false and the toggle would never show. Reading .value in the grid
    // call makes that call recompose when the timer writes it.
    val collapsed = remember { mutableStateOf(false) }
    // NMPTheme wraps the Surface, so the WarpTheme.colors lookup and the grid's own styling render
    // inside it.
    NMPTheme {
        // Every preview sets showBackground to false, so this full-width Surface supplies the
        // background colour and can differ between light and dark mode.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = WarpTheme.colors.background.default,
        ) {
            // Events are ignored here, so only the timer below changes collapsed.
            MarketGridNormal(
                markets = markets.toPersistentList(),
                collapsed = collapsed.value,
                onUiEvent = {},
            )
        }
    }
    // Toggles the collapsed state every two seconds
    LaunchedEffect(Unit) {
        // With Unit as the key, the effect starts once when the preview enters composition and is
        // not restarted by recomposition. The loop runs until that coroutine is cancelled when the
        // composable leaves composition.
        while (true) {
            // delay is a suspending, cancellable wait, so cancellation stops the loop here instead
            // of spinning.
            delay(2000)
            // Starting from false, the flag becomes true after 2 seconds and false again after 4
            // seconds, and so on. Each write triggers a recomposition with the new collapsed
            // value.
            collapsed.value = !collapsed.value
        }
    }
}
