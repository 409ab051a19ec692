/*
 * Builds a fixed eleven-market grid state and a Compose preview that renders the front page
 * collapsible top bar with it. The preview has eight annotations: a phone group (Pixel 4) and a
 * tablet group (1280x800dp at 240 dpi), each covering font scales 1 and 2 in both dark and bright
 * mode. Each annotation is also rendered once per value supplied by
 * FrontPageCollapsibleTopBarPreviewProvider. The first element of each supplied pair drives the
 * top bar's elevated state. The preview first calls the feature flag setter, then wraps the top
 * bar in NMPTheme and in a full-screen Surface painted with the theme's default background.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Market ids run from "1" to "11", and the "shirt" icon name is used twice, for ids 2 and 10.
 * Labels range from short ones such as "Market 2" to long ones built by string concatenation, so
 * the grid shows both short and long text. Eight of the eleven markets carry
 * MarketDecoration.EXTERNAL; ids 1, 2 and 4 have an empty decoration list. Every destination has
 * the same second argument, with its first and third arguments null, and the last Market argument
 * is null throughout.
 */
val mockMarketGridViewState: MarketGridViewState.Success = MarketGridViewState.Success(
    listOf(
        Market(
            "1",
            "chair",
            emptyList(),
            "1 Huonekalut ja sisustus",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "2",
            "shirt",
            emptyList(),
            "Market 2",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "3",
            "car-front",
            listOf(MarketDecoration.EXTERNAL),
            "Market 3" + " with very very long label",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "4",
            "store-front",
            emptyList(),
            "Market 4",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "5",
            "car-part",
            listOf(MarketDecoration.EXTERNAL),
            "Market 5",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "6",
            "cabin",
            listOf(MarketDecoration.EXTERNAL),
            "Market 6" + " with very very long label",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "7",
            "mitt-anbud",
            listOf(MarketDecoration.EXTERNAL),
            "Market 7" + " " + " with very very long label that is way too long",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "8",
            "motorcycle",
            listOf(MarketDecoration.EXTERNAL),
            "Market 8",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "9",
            "guitar-bat",
            listOf(MarketDecoration.EXTERNAL),
            "Market 9 with very very long label",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "10",
            "shirt",
            listOf(MarketDecoration.EXTERNAL),
            "Market 10 with very very long label",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        ),
        Market(
            "11",
            "geometric-shapes",
            listOf(MarketDecoration.EXTERNAL),
            "Market 11 with very very long label",
            MarketDestination(
                null,
                "www.google.com",
                null
            ),
            null
        )
    )
)

@Suppress("UnusedPrivateMember")
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
/**
 * The tablet group repeats the same four font-scale and night-mode combinations on a device spec
 * of 1280dp by 800dp at 240 dpi, which is landscape.
 */
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun PreviewFrontPageCollapsibleTopBar(
    @PreviewParameter(provider = FrontPageCollapsibleTopBarPreviewProvider::class) input:
    Pair<Boolean, Boolean>
) {
    // Only the first element of the pair is read here; it is passed to the top bar as its elevated
    // flag.
    val elevatedState = input.first
    // This runs before NMPTheme and the top bar are composed, so whatever flag state it sets is
    // already in place when the top bar reads it.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()
    NMPTheme {
        // The Surface fills the whole preview and paints WarpTheme's default background, so the
        // dark and bright variants show the themed background rather than an empty canvas.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = WarpTheme.colors.background.default
        ) {
            // The top bar gets the normal view state and the mock market grid. Its callback does
            // nothing.
            FrontPageCollapsibleTopBar(
                FrontPageViewState.NormalState,
                mockMarketGridViewState,
                elevatedState,
                {},
            )
        }
    }
}
