/*
 * Builds the large real-estate result card for normal and large screens. Each public composable
 * passes the entry and click callback to its wrapper and supplies a slot. That slot picks the
 * first listing image, falling back to the main image, and renders it full-width through
 * LargeImage. The only differences between the two are the wrapper and the image height: 200 dp
 * normally, 342 dp on large screens. A preview renders a sold sample entry with no images inside
 * Koin and theme providers.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey

import theme.FinnTheme

@Composable
fun RealEstateLarge(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick,
    ) {
            // getOrNull(0) yields null for an empty list as well as a null one, so an empty
            // imageUrls also falls through to mainImage. If both are absent, the url passed on is
            // null.
            val imageUrl = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url
            LargeImage(url = imageUrl, height = 200.dp)
        }
}

@Composable
fun RealEstateLargeLargeScreen(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    RealEstateMediumAndLargeWrapperLargeScreen(
        resultEntry = resultEntry,
        onClick = onClick,
    ) {
            val imageUrl = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url
            // This uses the same image choice as RealEstateLarge; only the wrapper and the 342 dp
            // height differ.
            LargeImage(url = imageUrl, height = 342.dp)
        }
}

/**
 * The caller fixes the height while the width fills the parent. Clipping comes after sizing, so
 * the rounded corner follows the drawn image bounds.
 */
@Composable
private fun LargeImage(url: String?, height: Dp) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = url,
            modifier = Modifier
                .height(height)
                .fillMaxWidth()
                .clip(
                    // Only the top-start corner is rounded
                    shape = RoundedCornerShape(
                        topStart = WarpTheme.dimensions.borderRadius3,
                    ),
                ),
            contentDescription = "Highlight listing image large",
        )
    }
}

/**
 * mainImage and imageUrls are both null here, so the preview exercises the null-url path of
 * LargeImage. The ribbon and the "sold" flag show the sold state.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun RealEstateLargePreview() {
    FavoritePreviewWithKoin {
        FinnTheme {
            // adId 0 and an empty onClick keep the sample card inert when clicked.
            RealEstateLarge(
                resultEntry = SearchResultComposeItem(
                    adId = 0,
                    mainSearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES,
                    heading = "Barbies Drømmehus",
                    location = "Sunset Boulevard 101, 90210 Beverly Hills",
                    flags = listOf("sold"),
                    styling = null,
                    mainImage = null,
                    imageUrls = null,
                    author = "Supermegler AS",
                    infoItems = listOf("100 m²", "2 080 000 kr"),
                    primaryAttributes = "Totalpris: 2 133 170 kr",
                    secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
                    ribbon = Ribbon(
                        text = "Solgt",
                        style = RibbonStyle.WARNING,
                    ),
                    secondaryRibbon = null,
                    isPromoted = false,
                ),
                onClick = {},
            )
        }
    }
}
