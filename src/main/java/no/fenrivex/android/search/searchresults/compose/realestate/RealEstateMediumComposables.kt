/*
 * Builds the medium real-estate result card in two sizes. Each public entry places a two-image row
 * inside a shared card wrapper, and that wrapper also receives the click callback. The two sizes
 * differ only in which wrapper they call and in image height: 120 dp for RealEstateMedium and 176
 * dp for the large-screen variant.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.search.R
import no.fenrivex.dna.R as DnaR
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey

@Composable
fun RealEstateMedium(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    RealEstateMediumAndLargeWrapper(resultEntry = resultEntry, onClick = onClick) {
        // The first image prefers imageUrls[0]. If the list is null or empty, it falls back to the
        // main image's url. The second image has no fallback. For example, a one-entry list fills
        // the left half and leaves the right half null, which shows the no-image drawable.
        MediumImages(
            image1 = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url,
            image2 = resultEntry.imageUrls?.getOrNull(1),
            height = 120.dp
        )
    }
}


@Composable
fun RealEstateMediumLargeScreen(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    RealEstateMediumAndLargeWrapperLargeScreen(resultEntry = resultEntry, onClick = onClick) {
        MediumImages(
            image1 = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url,
            image2 = resultEntry.imageUrls?.getOrNull(1),
            height = 176.dp
        )
    }
}


@Composable
private fun MediumImages(image1: String?, image2: String?, height: Dp) {
    NMPTheme {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Because both halves use weight(1f), they split the width left over after the 4 dp
            // divider equally. Each half rounds only its outer top corner, so together they read
            // as one rounded top edge.
            val modifierLeft = Modifier
                .weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3))
            if (image1 != null) {
                ImageWithNmpColorPlaceholder(
                    url = image1,
                    modifier = modifierLeft,
                    testTag = "Highlight listing image medium",
                )
            } else {
                // The fallback reuses the same modifier and test tag. The slot therefore keeps its
                // size and can be found in tests whether or not a URL exists. FillWidth scales the
                // drawable to the half's width.
                Image(
                    painter = painterResource(DnaR.drawable.ic_no_image_background),
                    contentDescription = stringResource(id = R.string.accessibility_missing_image),
                    modifier = modifierLeft.testTag("Highlight listing image medium"),
                    contentScale = ContentScale.FillWidth
                )
            }
            // The divider is drawn in the background colour, so it appears as a 4 dp gap between
            // the two images.
            Divider(modifier = Modifier.width(4.dp), color = WarpTheme.colors.background.default, thickness = 4.dp)
            val modifierRight = Modifier
                .weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topEnd = WarpTheme.dimensions.borderRadius3))
            // The right half mirrors the left: it rounds the top-end corner and uses the same
            // placeholder rule.
            if (image2 != null) {
                ImageWithNmpColorPlaceholder(
                    url = image2,
                    modifier = modifierRight,
                    testTag = "Highlight listing image medium",
                )
            } else {
                Image(
                    painter = painterResource(DnaR.drawable.ic_no_image_background),
                    contentDescription = stringResource(id = R.string.accessibility_missing_image),
                    modifier = modifierRight.testTag("Highlight listing image medium"),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}


@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun RealEstateMediumPreview() {
    // Renders the phone-size variant with a sample sold listing, a warning ribbon and a click that
    // does nothing.
    RealEstateMedium(
        resultEntry = SearchResultComposeItem(
            adId = 0,
            mainSearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES,
            heading = "Barbies Drømmehus",
            location = "Sunset Boulevard 101, 90210 Beverly Hills",
            mainImage = null,
            flags = listOf("sold"),
            styling = null,
            author = "Supermegler AS",
            infoItems = listOf("100 m²", "2 080 000 kr"),
            primaryAttributes = "Totalpris: 2 133 170 kr",
            secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
            ribbon = Ribbon(text = "Solgt", style = RibbonStyle.WARNING),
            secondaryRibbon = null,
            isPromoted = false,
        ),
        onClick = {},
    )
}
