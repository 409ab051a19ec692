/*
 * Shows the camera's photos as a horizontal strip of square tiles that all turn with one shared
 * RotationState. PhotoContainer hands its arguments to PhotoContainerPortrait, which lays out a
 * LazyRow and picks a tile for each item by its type. Every tile is drawn through
 * PhotoItemContainer, which applies the rotation, size and rounded clip. CommonPhoto loads the
 * picture with Glide and dims it under a spinner while it is loading. Only PhotoDone items pass
 * clicks on to onPhotoSelected.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PlaceholderPlain
import no.fenrivex.recommerce.camera.models.PlaceholderUploading
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraPreviewPhotoSize

/**
 * Public entry point; it only forwards to the portrait layout, passing rotationState on under the
 * name state.
 */
@Composable
fun PhotoContainer(
    modifier: Modifier = Modifier,
    autoScrollToLatest: Boolean = false,
    photos: List<PhotoItem>,
    rotationState: RotationState,
    onPhotoSelected: (photo: PhotoDone) -> Unit
) {
    PhotoContainerPortrait(
        modifier = modifier,
        autoScrollToLatest = autoScrollToLatest,
        photos = photos,
        state = rotationState,
        onPhotoSelected = onPhotoSelected,
    )
}

@Composable
private fun PhotoContainerPortrait(
    modifier: Modifier = Modifier,
    autoScrollToLatest: Boolean = false,
    photos: List<PhotoItem>,
    state: RotationState,
    onPhotoSelected: (PhotoDone) -> Unit
) {
    val lazyListState: LazyListState = rememberLazyListState()
    // The effect is keyed on the photos list, so it restarts whenever a different list is passed
    // in, for example after a photo is added or its upload finishes.
    LaunchedEffect(photos) {
        if (autoScrollToLatest) {
            // Asks for index photos.size, one past the last item's index; with 3 photos it
            // requests index 3, which aims at the end of the row.
            lazyListState.animateScrollToItem(photos.size)
        }
    }
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(WarpDimensions.space2),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        // Keys come from photo.id, so tiles keep their identity when the list changes; LazyRow
        // requires every key to be unique, so two items with the same id break the list.
        items(photos, key = { photo -> photo.id }) { photo ->
            when (photo) {
                is PlaceholderPlain -> PlaceholderItem(state = state)
                is PlaceholderUploading -> CommonPhoto(photo = null, state = state)
                is Photo -> {
                    // Any Photo gets an image tile, but only a PhotoDone receives the callback;
                    // other photos get null and cannot be selected.
                    CommonPhoto(
                        photo = photo,
                        state = state,
                        onPhotoSelected = if (photo is PhotoDone) onPhotoSelected else null
                    )
                }
            }
        }
    }
}

@Composable
private fun PhotoItemContainer(
    color: Color = Color.Transparent,
    state: RotationState,
    content: @Composable BoxScope.() -> Unit
) {
    // Each tile reads the same RotationState, so all tiles turn together.
    val rotation by animateRotation(state)

    // rotate comes before size, clip and background, so the rounded shape and fill turn with the
    // tile rather than staying upright.
    Box(
        Modifier
            .rotate(rotation)
            .size(recommerceCameraPreviewPhotoSize)
            .clip(RoundedCornerShape(WarpTheme.dimensions.space05))
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
private fun PlaceholderItem(state: RotationState) {
    PhotoItemContainer(
        color = WarpTheme.colors.surface.sunken,
        state = state
    ) {}
}

@Composable
private fun CommonPhoto(
    photo: Photo? = null,
    state: RotationState,
    onPhotoSelected: ((PhotoDone) -> Unit)? = null
) {
    // The derived state is rebuilt only when a different photo is passed in; any Photo that is
    // neither PhotoUpload nor PhotoDone, or a null photo, yields a null uri and no image.
    val uri by remember(photo) {
        derivedStateOf {
            when (photo) {
                is PhotoUpload -> photo.uri
                is PhotoDone -> photo.uri
                else -> null
            }
        }
    }

    // A null photo, as passed for PlaceholderUploading, counts as loading just like a PhotoUpload.
    val isLoading = photo == null || photo is PhotoUpload
    // Alpha eases from 0.5 while loading to 1 once loaded, so a finished upload fades to full
    // opacity instead of jumping.
    val loadingShadowAnimation by animateFloatAsState(
        targetValue = if (isLoading) 0.5f else 1f,
        label = "alpha"
    )

    PhotoItemContainer(
        state = state
    ) {
        uri?.let {
            // Glide is asked to decode at the preview size's Dp number taken as an integer, so a
            // 64.dp size requests override(64), with Crop filling the square tile.
            GlideImage(
                imageModel = it,
                modifier = Modifier
                    .clickable {
                        // The type is checked again here so that only a finished photo is passed
                        // to the callback, even if a callback were supplied for another type.
                        if (photo is PhotoDone) {
                            onPhotoSelected?.invoke(photo)
                        }
                    }
                    .graphicsLayer { alpha = loadingShadowAnimation },
                requestOptions = {
                    RequestOptions()
                        .override(recommerceCameraPreviewPhotoSize.value.toInt())
                },
                contentScale = ContentScale.Crop
            )
        }
        // The spinner is drawn after the image, so it sits on top of the dimmed picture, centred
        // by the container's alignment.
        if (isLoading) {
            WarpSpinner(size = WarpSpinnerSize.Small)
        }
    }
}

@Composable
@Preview
private fun EmptyContainerPreview() {
    NMPTheme {
    }
}

@Composable
@Preview
private fun PlaceholderItemPreview() {
    NMPTheme {
    }
}

@Composable
@Preview
private fun PhotoItemPreview() {
    NMPTheme {
    }
}
