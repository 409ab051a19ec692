/*
 * Shows the added photos as a scrollable strip of thumbnails, either as a row or as a column, that
 * animates to the newest photo when the list grows. Each public composable creates its own
 * LazyListState, passes it to the scroll effect and fills the list with the shared item builder,
 * so row and column differ only in axis, padding side and spacing direction. Tapping a thumbnail
 * passes its Uri to the caller.
 */
package no.fenrivex.camera.composables

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.theme.addedImageHeight
import no.fenrivex.camera.theme.addedImageRowBottomPadding
import no.fenrivex.camera.theme.addedImageWidth
import theme.FinnTheme

@Composable
fun AddedPhotosRow(
    photoUrls: ImmutableList<Uri>,
    finnImageLoader: FinnImageLoader,
    onImageClicked: (Uri) -> Unit
) {
    val state = rememberLazyListState()
    // The effect must get the same state object that LazyRow uses, or it would scroll a list that
    // is not on screen.
    ScrollToLastItemAnimation(state, photoUrls)

    LazyRow(
        modifier = Modifier.padding(bottom = addedImageRowBottomPadding),
        state = state,
        contentPadding = PaddingValues(FinnTheme.dimensions.paddingSmall),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)
    ) {
        photosLazyListContent(photoUrls, finnImageLoader, onImageClicked)
    }
}

@Composable
fun AddedPhotosColumn(
    photoUrls: ImmutableList<Uri>,
    finnImageLoader: FinnImageLoader,
    onImageClicked: (Uri) -> Unit
) {
    val state = rememberLazyListState()
    ScrollToLastItemAnimation(state, photoUrls)

    // This uses the same setup as the row, with vertical spacing and padding on the end side
    // instead of the bottom.
    LazyColumn(
        modifier = Modifier.padding(end = addedImageRowBottomPadding),
        state = state,
        contentPadding = PaddingValues(FinnTheme.dimensions.paddingSmall),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)
    ) {
        photosLazyListContent(photoUrls, finnImageLoader, onImageClicked)
    }
}

@Preview
@Composable
private fun AddedPhotosColumnPreview() {
    val context = LocalContext.current
    // The three URIs are distinct, so they also give three distinct item keys.
    val photos: ImmutableList<Uri> = listOf("1", "2", "3").map { Uri.parse(it) }.toImmutableList()
    AddedPhotosColumn(photos, finnImageLoader = FinnImageLoader(context)) {}
}

@Preview
@Composable
private fun AddedPhotosRowPreview() {
    val context = LocalContext.current
    val photos: ImmutableList<Uri> = listOf("1", "2", "3").map { Uri.parse(it) }.toImmutableList()
    AddedPhotosRow(photos, finnImageLoader = FinnImageLoader(context)) {}
}

// Scrolls to the last item when photos were added since the previous run of the effect.
@Composable
private fun ScrollToLastItemAnimation(state: LazyListState, photoUrls: ImmutableList<Uri>) {
    // Seeding with the first size stops the initial composition from scrolling, because the size
    // is not greater than itself.
    val previousSize = remember {
        mutableIntStateOf(value = photoUrls.size)
    }
    // The effect restarts whenever a list that is not equal to the last one arrives. For example,
    // a change from 3 to 4 photos scrolls to index 3, while a change from 4 to 2 only records the
    // new size.
    LaunchedEffect(photoUrls, state) {
        if (photoUrls.size > previousSize.intValue) {
            state.animateScrollToItem(photoUrls.lastIndex)
        }
        // If a newer list cancels the scroll animation, this line is skipped. The next run then
        // compares against the older size.
        previousSize.intValue = photoUrls.size
    }
}

private fun LazyListScope.photosLazyListContent(
    photoUrls: ImmutableList<Uri>,
    finnImageLoader: FinnImageLoader,
    onImageClicked: (Uri) -> Unit
) {
    items(
        count = photoUrls.size,
        key = { index -> photoUrls[index].toString() },
        contentType = { null },
        itemContent = { index ->
            val uri = photoUrls[index]
            AddedPhoto(
                photoUrl = uri,
                width = addedImageWidth,
                height = addedImageHeight,
                finnImageLoader = finnImageLoader,
                modifier = Modifier.clickable {
                    // The callback captures this item's Uri, so a tap reports the photo that is
                    // shown.
                    onImageClicked(uri)
                }
            )
        }
    )
}
