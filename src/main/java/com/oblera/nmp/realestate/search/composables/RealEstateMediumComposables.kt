/*
 * Renders the image header of a real-estate search result card in two variants, one for phones and
 * one for large screens, which differ only in the wrapper they use and the image height (100dp or
 * 150dp). Each variant picks up to two image URLs from the entry and passes a shared two-image row
 * into the wrapper's imageArea slot. The row shows two equal images with a 4dp gap between them.
 * When a URL is null, it draws a no-image drawable with an accessibility description instead. A
 * preview renders a sample sold listing.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.Image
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

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey

import no.fenrivex.dna.R
import com.oblera.nmp.realestate.search.R as RealEstateR

/**
 * The first slot takes imageUrls[0] and falls back to mainImage's url when imageUrls is null or
 * empty. The second slot takes imageUrls[1] or null, so a listing with one URL shows the
 * placeholder on the right.
 */
@Composable
fun RealEstateMedium(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    // The image row is only the imageArea slot. The wrapper gets the same entry and click callback
    // to build the rest of the card.
    RealEstateMediumAndLargeWrapper(
        imageArea = {
            val image1 = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url
            val image2 = resultEntry.imageUrls?.getOrNull(1)
            MediumImages(
                image1 = image1,
                image2 = image2,
                height = 100.dp
            )
        },
        resultEntry = resultEntry,
        onClick = onClick,
    )
}

/**
 * Uses the same image selection as RealEstateMedium, but with the large-screen wrapper and taller
 * 150dp images.
 */
@Composable
fun RealEstateMediumLargeScreen(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    RealEstateMediumAndLargeWrapperLargeScreen(
        imageArea = {
            val image1 = resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url
            val image2 = resultEntry.imageUrls?.getOrNull(1)
            MediumImages(
                image1 = image1,
                image2 = image2,
                height = 150.dp
            )
        },
        resultEntry = resultEntry,
        onClick = onClick,
    )
}

/**
 * Both slots get the same fixed height, so the row's top edge stays even. weight(1f) on each image
 * splits the width that the divider leaves equally between them.
 */
@Composable
private fun MediumImages(image1: String?, image2: String?, height: Dp) {
    NMPTheme {
        Row(verticalAlignment = Alignment.Top) {
            // Left image: only the top-start corner is rounded
            val image1Modifier = Modifier
                .weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3))
            // Both branches use the same test tag, so UI tests find the left slot whether the
            // image loaded or the placeholder is shown.
            if (image1 != null) {
                ImageWithNmpColorPlaceholder(
                    url = image1,
                    modifier = image1Modifier,
                    testTag = "Highlight listing image medium"
                )
            } else {
                // The placeholder reuses the clipped modifier, so it keeps the rounded corner.
                // FillWidth scales it to the slot's width.
                Image(
                    painter = painterResource(id = R.drawable.ic_no_image_background),
                    contentDescription = stringResource(id = RealEstateR.string.realestate_accessibility_missing_image),
                    image1Modifier.testTag("Highlight listing image medium"),
                    contentScale = ContentScale.FillWidth,
                )
            }

            // Acts as a 4dp-wide spacer between the images, painted in the background colour so it
            // reads as a gap.
            Divider(
                modifier = Modifier.width(4.dp),
                color = WarpTheme.colors.background.default,
                thickness = 4.dp
            )
            // Right image: only the top-end corner is rounded
            val image2Modifier = Modifier
                .weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topEnd = WarpTheme.dimensions.borderRadius3))
            // Uses the same null fallback as the left slot. This branch is reached for any entry
            // with fewer than two imageUrls.
            if (image2 != null) {
                ImageWithNmpColorPlaceholder(
                    url = image2,
                    modifier = image2Modifier,
                    testTag = "Highlight listing image medium"
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_no_image_background),
                    contentDescription = stringResource(id = RealEstateR.string.realestate_accessibility_missing_image),
                    image2Modifier.testTag("Highlight listing image medium"),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
    }
}

/**
 * Builds a sold listing with a warning ribbon and a null mainImage to preview the phone variant.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun RealEstateMediumPreview() {
    val resultEntry = SearchResultComposeItem(
        adId = 0L,
        mainSearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES,
        heading = "Barbies Drømmehus",
        location = "Sunset Boulevard 101, 90210 Beverly Hills",
        flags = listOf("sold"),
        styling = null,
        mainImage = null,
        author = "Supermegler AS",
        infoItems = listOf("100 m\u00B2", "2 080 000 kr"),
        primaryAttributes = "Totalpris: 2 133 170 kr",
        secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
        ribbon = Ribbon(text = "Solgt", style = RibbonStyle.WARNING),
        secondaryRibbon = null,
        isPromoted = false,
    )
    // The click callback does nothing here, since a preview has no navigation.
    RealEstateMedium(resultEntry = resultEntry, onClick = {})
}
