/*
 * Renders a large real-estate search result card in a phone variant and a large-screen variant.
 * Each variant passes its image area as content to RealEstateMediumAndLargeWrapper, together with
 * the entry and the click handler. The image list is the entry's image URLs plus a static map URL
 * from buildMapUrl when a coordinate exists. Promoted entries with more than one image get a
 * swipeable pager with Indicator on top, and all other entries get a single LargeImage. The pager
 * and the single image use the same height, full width and top-start rounded clip.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey

@Composable
fun RealEstateLarge(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
) {
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick
    ) {
        // A static map of the location, if known, is added as the last image
        val images = resultEntry.imageUrls.orEmpty() + listOfNotNull(resultEntry.coordinate?.let { buildMapUrl(it, false) })
        // For example, one photo plus a coordinate gives two images, so a promoted entry gets a
        // pager. A promoted entry with one photo and no coordinate gets a single image.
        if (resultEntry.isPromoted && images.size > 1) {
            HorizontalPager(images, 200.dp) { LargeImage(it, height = 200.dp) }
        } else {
            // The fallback reads imageUrls directly instead of images, so the map is never shown
            // here. With no image URLs it uses mainImage's url, which may be null.
            LargeImage(resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url, height = 200.dp)
        }
    }
}

@Composable
fun RealEstateLargeLargeScreen(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit
) {
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick
    ) {
        // Same as the phone variant except that buildMapUrl gets true, so the zoom is 13 instead
        // of 14, and every height is 342 dp instead of 200.
        val images = resultEntry.imageUrls.orEmpty() + listOfNotNull(resultEntry.coordinate?.let { buildMapUrl(it, true) })
        if (resultEntry.isPromoted && images.size > 1) {
            HorizontalPager(images, height = 342.dp) { LargeImage(it, height = 342.dp) }
        } else {
            LargeImage(resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url, height = 342.dp)
        }
    }
}

/**
 * Draws one image at the given height and full width, clipped so that only the top-start corner is
 * rounded, inside NMPTheme.
 */
@Composable
private fun LargeImage(url: String?, height: Dp) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = url,
            modifier = Modifier
                .height(height)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3)),
            contentDescription = "Highlight listing image large"
        )
    }
}

/**
 * This function shares its name with the foundation pager, but the inner call with state resolves
 * to the library function because the parameters differ. getOrNull passes null to content for a
 * page outside the list instead of throwing.
 */
@Composable
private fun HorizontalPager(images: List<String>, height: Dp, content: @Composable (String?) -> Unit) {
    val pagerState = rememberPagerState(pageCount = { images.size })

    Box {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .height(height)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3))
        ) { page ->
            content(images.getOrNull(page))
        }
        // Placed after the pager inside the Box so it stacks on top. It receives
        // pagerState.currentPage, which changes as the user swipes.
        Indicator(
            modifier = Modifier,
            index = pagerState.currentPage,
            items = images
        )
    }
}

/**
 * Puts the coordinate's raw latitude and longitude into the query. Tablets get zoom 13 and phones
 * zoom 14, while the requested size stays fixed.
 */
fun buildMapUrl(coordinate: LatLng, isTablet: Boolean): String {
    val zoom = if (isTablet) 13 else 14
    return "https://maptiles.example/staticmap" +
            "?lat=${coordinate.latitude}" +
            "&lng=${coordinate.longitude}" +
            "&zoom=$zoom" +
            "&size=400x300" +
            "&maptype=normaphdbright" +
            "&showPin=true"
}

/**
 * Sets isPromoted to false, so the preview takes the single-image path and shows the sold ribbon,
 * wrapped in FavoritePreviewWithKoin.
 */
@Preview(showBackground = true, backgroundColor = 0xffffff)
@Composable
private fun RealEstateLargePreview() {

    FavoritePreviewWithKoin {
        RealEstateLarge(
            resultEntry = SearchResultComposeItem(
                adId = 0L,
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
                ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
                secondaryRibbon = null,
                isPromoted = false,
            ),
            onClick = {}
        )
    }
}
