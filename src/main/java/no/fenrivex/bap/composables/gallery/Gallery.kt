/*
 * Shows a horizontally swipeable image carousel that seems to loop endlessly. It does this by
 * giving the pager many more pages than there are images and mapping each page back to an image
 * with a modulo. Gallery owns the remembered state for the current image position and the
 * first-swipe flag, and hands it to GalleryPager. GalleryPager lays out the images and a caption
 * overlay, and both read the same position state. Drags on the caption are passed on to the pager
 * so that the whole area swipes.
 */
package no.fenrivex.bap.composables.gallery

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
import androidx.compose.runtime.LaunchedEffect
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
import kotlin.math.abs
import no.fenrivex.android.FinnOrientation
import no.fenrivex.gallery.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Calls onClickInImageCarousel at most once for each time this composable enters composition: on
 * the first scroll, whether that scroll comes from the pager itself or from the caption overlay.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Gallery(
    context: Context,
    galleryData: ImmutableList<GalleryData>,
    initialIndex: Int,
    onOpenFullscreenGallery: (List<GalleryData>, Int) -> Unit,
    onClickInImageCarousel: () -> Unit
) {
    // Holds the image index, from 0 to size - 1, that the caption shows. GalleryPager writes it
    // each time it composes a page.
    val galleryCurrentPositionState = remember { mutableIntStateOf(initialIndex) }
    val hasSwipedGalleryState = remember { mutableStateOf(false) }
    // A large page count lets the pager appear to loop through the images
    val pageCount = remember(galleryData.size) {
        // Five images give 5000 pages. A single image keeps one page and an empty list keeps zero,
        // so neither of those can swipe.
        if (galleryData.size > 1) galleryData.size * 1000 else galleryData.size
    }

    // Starting at the midpoint leaves room to swipe either way, and it keeps the image the same.
    // pageCount / 2 equals size * 500, which is a multiple of size. With 3 images and initialIndex
    // 1, the start page is 1501, and 1501 % 3 gives 1.
    val pagerState = rememberPagerState(initialPage = initialIndex + pageCount / 2)

    // Keyed on the scroll flag, so the effect restarts whenever a scroll starts or stops. The
    // check skips every scroll after the first one.
    LaunchedEffect(pagerState.isScrollInProgress) {
        if (pagerState.isScrollInProgress && !hasSwipedGalleryState.value) {
            onClickInImageCarousel()
            hasSwipedGalleryState.value = true
        }
    }

    GalleryPager(pagerState, galleryData, pageCount, onOpenFullscreenGallery, galleryCurrentPositionState, context)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GalleryPager(
    pagerState: PagerState,
    galleryData: ImmutableList<GalleryData>,
    pageCount: Int,
    onOpenFullscreenGallery: (List<GalleryData>, Int) -> Unit,
    galleryCurrentPositionState: MutableIntState,
    context: Context
) {
    // Computed on every recomposition, but only the first value is kept, because the remember
    // below has no key.
    val height = measureGalleryHeight(context)
    val galleryHeight = remember { mutableStateOf(height) }
    // The pager and the gesture modifier both read through this wrapper, so they always use the
    // newest pagerState instance.
    val updatedPagerState = rememberUpdatedState(pagerState)

    Column(
        modifier = Modifier
            .height(galleryHeight.value)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // An empty list shows a single placeholder image, with no pager and no caption.
            if (galleryData.isNotEmpty()) {
                HorizontalPager(
                    count = pageCount,
                    state = updatedPagerState.value,
                    itemSpacing = WarpTheme.dimensions.space2
                ) { page ->
                    val pagerIndex = page % galleryData.size
                    // This uses the pager's current page rather than the page being composed. That
                    // way every composed page writes the same value, the one the caption should
                    // show.
                    galleryCurrentPositionState.intValue =
                        updatedPagerState.value.currentPage % galleryData.size

                    // Keyed on the mapped index, so every copy of the same image shares one click
                    // lambda. The fullscreen gallery opens at the image's real index, not at the
                    // large page number.
                    val onClick = remember(onOpenFullscreenGallery, galleryData, pagerIndex) {
                        {
                            onOpenFullscreenGallery(galleryData, pagerIndex)
                        }
                    }
                    GalleryImage(
                        modifier = Modifier.clickable(onClick = onClick),
                        accessibility = createAccessibility(galleryData),
                        galleryImage = galleryData.getOrNull(pagerIndex)
                    )
                }
                // The caption sits over the bottom of the pager and would block swipes there. The
                // modifier forwards its drags to the pager, so swiping still works on top of the
                // caption.
                DescriptionBox(
                    modifier = Modifier
                        .duplicatePagerGestures(updatedPagerState.value)
                        .align(Alignment.BottomCenter),
                    galleryData.size,
                    galleryData.getOrNull(galleryCurrentPositionState.intValue)?.description,
                    galleryCurrentPositionState.intValue
                )
            } else {
                GalleryImage(
                    accessibility = createAccessibility(galleryData),
                    galleryImage = null
                )
            }
        }
    }
}

@Composable
private fun measureGalleryHeight(context: Context): Dp {
    // Uses 62% of the screen height in landscape and 38% in portrait. For example, an 800dp-tall
    // portrait screen gives 304dp.
    return if (FinnOrientation.isLandscape(context.resources)) {
        (LocalConfiguration.current.screenHeightDp * 0.62f).dp
    } else {
        (LocalConfiguration.current.screenHeightDp * 0.38f).dp
    }
}

// Forwards drag gestures on this element to the pager
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.duplicatePagerGestures(pagerState: PagerState): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    this.pointerInput(Unit) {
        detectTransformGestures { _, pan, _, _ ->
            val direction = if (pan.x > 0f) -pan.x else abs(pan.x)
            coroutineScope.launch {
                pagerState.scrollBy(direction)
                // When the scroll step has ended, this animates back to the current page, so the
                // pager comes to rest on a whole page rather than between two.
                if (!pagerState.isScrollInProgress) {
                    pagerState.animateScrollToPage(pagerState.currentPage)
                }
            }
        }
    }
}

/**
 * Appends the "view more" phrase after a dot only when there are two or more images.
 */
@Composable
private fun createAccessibility(list: ImmutableList<GalleryData>): String =
    stringResource(R.string.accessibility_ad_image) +
            if (list.isNotNullOrEmpty() && list.size > 1) {
                ".${stringResource(R.string.accessibility_click_to_view_more)}"
            } else ""

/**
 * Puts the image's own description in front of the accessibility text, joined with " - ". A null
 * image passes a null url and only the accessibility text.
 */
@Composable
private fun GalleryImage(
    modifier: Modifier = Modifier,
    accessibility: String,
    galleryImage: GalleryData?
) {
    val imageDescription = galleryImage?.description
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = galleryImage?.url,
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = WarpTheme.dimensions.space025)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            contentDescription = if (imageDescription == null) accessibility else "$imageDescription - $accessibility",
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun DescriptionBox(modifier: Modifier, count: Int, description: String?, position: Int) {
    // Builds the caption text, which DescriptionBox shows over a half-transparent black background
    // in white text, cut off after three lines.
    val text = imageDescription(count, description, position)
    Surface(
        modifier = modifier
            .padding(
                start = WarpTheme.dimensions.space025,
                end = WarpTheme.dimensions.space025,
                bottom = WarpTheme.dimensions.space025
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        color = colorResource(id = no.fenrivex.dna.R.color.black_alpha_50_percent)
    ) {
        WarpText(
            text = text,
            modifier = Modifier
                .padding(WarpTheme.dimensions.space1),
            color = colorResource(id = no.fenrivex.dna.R.color.white),
            style = WarpTextStyle.BodyStrong,
            maxLines = 3,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Turns the zero-based position into a one-based number. Position 0 of 4 passes 1 and 4 to the
 * string resource. The description is added as a third argument only when it is neither null nor
 * empty.
 */
@Composable
private fun imageDescription(
    count: Int,
    description: String?,
    position: Int
): String {
    return if (description.isNotNullOrEmpty()) {
        stringResource(
            R.string.cell_object_gallery_view_indicator,
            position + 1, count, description
        )
    } else stringResource(
        R.string.cell_object_gallery_view_index_indicator,
        position + 1, count
    )
}
