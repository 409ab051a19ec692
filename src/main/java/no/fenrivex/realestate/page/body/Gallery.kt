/*
 * Shows a listing's images in a horizontal pager that seems to wrap around, with a caption overlay
 * showing the position and description of the current image. Gallery multiplies the image count
 * into a large virtual page count and starts in the middle, so the user can swipe far in either
 * direction. GalleryPager maps each virtual page back to a real image by modulo and writes the
 * current real index into a shared int state, which DescriptionBox reads to draw its text. Drags
 * on the overlay are replayed on the pager so it still swipes there, and a tap sends the list and
 * real index to the fullscreen callback.
 */
package no.fenrivex.realestate.page.body

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import no.fenrivex.android.FinnOrientation
import no.fenrivex.dna.R as DnaR
import no.fenrivex.gallery.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import kotlin.math.abs

@Composable
fun Gallery(
    galleryData: ImmutableList<GalleryData>,
    initialIndex: Int,
    onOpenFullscreenGallery: (List<GalleryData>, Int) -> Unit
) {
    // Holds the real image index (0 until size) shared between the pager, which writes it, and the
    // caption overlay, which reads it.
    val galleryCurrentPositionState = remember { mutableIntStateOf(initialIndex) }

    val size = galleryData.size
    // With more than one image the pager gets size * 1000 virtual pages so it can scroll far both
    // ways, for example 5 images give 5000 pages; a single image or an empty list keeps its real
    // count, so no wrapping happens.
    val pageCount = remember(size) { if (galleryData.size > 1) galleryData.size * 1000 else galleryData.size }

    // pageCount / 2 is size * 500, a multiple of size, so the start page maps back to initialIndex
    // exactly: with 5 images and initialIndex 2, page 2502 % 5 is 2.
    val pagerState = rememberPagerState(
        initialPage = pageCount / 2 + initialIndex
    )

    GalleryPager(pagerState, galleryData, pageCount, onOpenFullscreenGallery, galleryCurrentPositionState)
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun GalleryPager(
    state: PagerState,
    galleryData: ImmutableList<GalleryData>,
    pageCount: Int,
    onOpenFullscreenGallery: (List<GalleryData>, Int) -> Unit,
    galleryCurrentPositionState: MutableIntState
) {
    val updatedPagerState = rememberUpdatedState(newValue = state)
    val context = LocalContext.current
    // Portrait takes 38% of the screen height and landscape 62%; remember without a key keeps the
    // height from the first composition.
    val measuredHeight = context.measureGalleryHeight()
    val galleryHeight = remember { mutableStateOf(measuredHeight) }

    Column(
        modifier = Modifier
            .height(galleryHeight.value)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(
                count = pageCount,
                state = updatedPagerState.value,
                itemSpacing = WarpTheme.dimensions.space2
            ) { page ->

                val actualPage = page % galleryData.size

                // Written while each visible page composes, so the overlay follows the pager's
                // settled current page rather than each page being drawn; with 5 images, virtual
                // page 2507 sets index 2.
                galleryCurrentPositionState.intValue = updatedPagerState.value.currentPage % galleryData.size

                // Keyed on actualPage so each page's click lambda opens the fullscreen gallery at
                // its own real index, not a stale one.
                val onClick = remember(onOpenFullscreenGallery, galleryData, actualPage) {
                    {
                        onOpenFullscreenGallery(galleryData, actualPage)
                    }
                }

                GalleryImage(
                    modifier = Modifier.clickable(onClick = onClick),
                    accessibility = galleryData.createAccessibility(),
                    galleryImage = galleryData.getOrNull(actualPage)
                )
            }

            // Drawn over the pager's bottom edge, so without the forwarded gestures swipes
            // starting on the caption would not move the pager.
            DescriptionBox(
                modifier = Modifier
                    .duplicatePagerGestures(updatedPagerState.value)
                    .align(Alignment.BottomCenter),
                count = galleryData.size,
                description = galleryData.getOrNull(galleryCurrentPositionState.intValue)?.description,
                index = galleryCurrentPositionState.intValue
            )
        }
    }
}

@Composable
private fun Context.measureGalleryHeight(): Dp {
    return if (FinnOrientation.isLandscape(resources)) {
        // For example a 400dp high landscape screen gives a 248dp gallery.
        LocalConfiguration.current.screenHeightDp.dp * 0.62f
    } else {
        LocalConfiguration.current.screenHeightDp.dp * 0.38f
    }
}

/**
 * Detects drag gestures on this element and replays them on the pager,
 * so the pager can also be swiped from here.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.duplicatePagerGestures(pagerState: PagerState) = composed {
    val coroutineScope = rememberCoroutineScope()
    pointerInput(Unit) {
        // Only the pan part of the transform is used; zoom and rotation are ignored.
        detectTransformGestures { _, pan, _, _ ->
            val override = if (pan.x > 0) -pan.x else abs(pan.x)
            coroutineScope.launch {
                // Both branches give the negated horizontal pan, so dragging right scrolls the
                // pager backwards, as a direct swipe on the pager would.
                pagerState.scrollBy(override)
                if (!pagerState.isScrollInProgress) {
                    // When no fling is running after the raw scroll, the pager is snapped to a
                    // whole page so it does not rest between two images.
                    pagerState.animateScrollToPage(pagerState.currentPage)
                }
            }
        }
    }
}

@Suppress("MaxLineLength")
@Composable
private fun List<GalleryData>.createAccessibility() = buildString {
    append(stringResource(id = R.string.accessibility_ad_image))
    // The hint about viewing more is only appended when the list holds at least two images.
    if (this@createAccessibility.isNotNullOrEmpty() && this@createAccessibility.size > 1) {
        append(".")
        append(stringResource(id = R.string.accessibility_click_to_view_more))
    }
}

@Composable
private fun GalleryImage(
    modifier: Modifier = Modifier,
    accessibility: String,
    galleryImage: GalleryData?
) {
    val description = galleryImage?.description
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = galleryImage?.url,
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = WarpTheme.dimensions.space025)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            contentScale = ContentScale.Fit,
            contentDescription =
            if (description != null) {
                "$description - $accessibility"
            } else {
                // With a description the content description reads like "Kitchen - <accessibility
                // text>"; without one only the shared accessibility text is used.
                accessibility
            }
        )
    }
}

@Composable
private fun DescriptionBox(
    modifier: Modifier,
    count: Int,
    description: String?,
    index: Int
) {
    val imageDescription = imageDescription(count, description, index)
    // Semi-transparent black behind white text keeps the caption readable on top of any image.
    Surface(
        color = colorResource(id = DnaR.color.black_alpha_50_percent),
        modifier = modifier
            .padding(
                start = WarpTheme.dimensions.space025,
                end = WarpTheme.dimensions.space025,
                bottom = WarpTheme.dimensions.space025
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
    ) {
        WarpText(
            text = imageDescription,
            maxLines = 3,
            color = colorResource(id = DnaR.color.white),
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Picks between two string formats: with a non-empty description the position and description are
 * shown, otherwise only the position.
 */
@Composable
@Suppress("MaxLineLength")
private fun imageDescription(
    count: Int,
    description: String?,
    index: Int
) = if (description.isNotNullOrEmpty()) {
    stringResource(
        id = R.string.cell_object_gallery_view_indicator,
        index + 1,
        count,
        description
    )
} else {
    stringResource(
        id = R.string.cell_object_gallery_view_index_indicator,
        index + 1,
        count
    )
}
