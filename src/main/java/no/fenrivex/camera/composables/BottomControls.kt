/*
 * Draws the camera's bottom controls: a shutter button, a flip-camera button and a strip of
 * captured-photo thumbnails, laid out by device orientation. BottomControls keeps the URI of the
 * open thumbnail in remembered state and passes both layouts the same click callback, which sets
 * it. While it is set, a detail dialog is shown; dismissing clears it, and deletion goes straight
 * to the caller's onDeleteImage. Portrait stacks the thumbnails in a row above the buttons at the
 * bottom, while landscape puts them in a column beside the buttons at the right edge.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FlipCameraAndroid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.R
import no.fenrivex.camera.theme.flipCameraButtonSize
import no.fenrivex.camera.theme.shutterButtonPadding
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

@Composable
fun BottomControls(
    photoUrls: ImmutableList<Uri>,
    isShutterEnabled: Boolean,
    isFrontCameraActive: Boolean,
    finnImageLoader: FinnImageLoader,
    toggleLensFacing: () -> Unit,
    onShutterButtonClicked: () -> Unit,
    onDeleteImage: (Uri) -> Unit,
) {
    // The state lives above the orientation branch, so both layouts share it and one dialog serves
    // either layout.
    val activeImage = remember { mutableStateOf<Uri?>(null) }
    val onImageClicked: (Uri) -> Unit = { imageUri ->
        activeImage.value = imageUri
    }

    // Reading LocalConfiguration makes this recompose when the configuration changes; any
    // orientation other than landscape takes the portrait layout.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        BottomControlsLandscape(
            photoUrls,
            isShutterEnabled,
            isFrontCameraActive,
            finnImageLoader,
            toggleLensFacing,
            onShutterButtonClicked,
            onImageClicked,
        )
    } else {
        BottomControlsPortrait(
            photoUrls,
            isShutterEnabled,
            isFrontCameraActive,
            finnImageLoader,
            toggleLensFacing,
            onShutterButtonClicked,
            onImageClicked,
        )
    }

    // The dialog is composed only while a URI is set; this code clears it only through
    // onDismissDialog, so onDeleteImage alone does not close it here.
    activeImage.value?.let {
        ImageDetailDialog(
            photoUri = it,
            finnImageLoader = finnImageLoader,
            onDismissDialog = {
                activeImage.value = null
            },
            onDeleteImage = onDeleteImage,
        )
    }
}

@Composable
private fun BottomControlsPortrait(
    photoUrls: ImmutableList<Uri>,
    isShutterEnabled: Boolean,
    isFrontCameraActive: Boolean,
    finnImageLoader: FinnImageLoader,
    toggleLensFacing: () -> Unit,
    onShutterButtonClicked: () -> Unit,
    onImageClicked: (imageUri: Uri) -> Unit,
) {
    // The flag comes only from the photo list, not from isShutterEnabled, and it gates both the
    // thumbnail row and the plus. With an empty list and isShutterEnabled true, the row is hidden
    // and showPlus is false.
    val isShutterButtonEnabled = photoUrls.isNotNullOrEmpty()

    Box(
        contentAlignment = Alignment.BottomCenter,
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (isShutterButtonEnabled) {
                AddedPhotosRow(photoUrls = photoUrls, finnImageLoader = finnImageLoader, onImageClicked = onImageClicked)
            }
            // Shutter and flip buttons share this box, so they overlap rather than flow; the
            // bottom padding lifts both above the screen edge.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth().padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = shutterButtonPadding,
                ),
            ) {
                // The plus shows when both hold: at least one photo URL and isShutterEnabled from
                // the caller.
                ShutterButton(
                    showPlus = isShutterButtonEnabled && isShutterEnabled,
                    onShutterButtonClicked = onShutterButtonClicked,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
                // The flip button is aligned to the end and vertically centred, so it sits to the
                // right of the top-centred shutter button.
                FlipCameraButton(
                    isCameraActive = isFrontCameraActive,
                    toggleLensFacing = toggleLensFacing,
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                )
            }
        }
    }
}

@Composable
private fun BottomControlsLandscape(
    photoUrls: ImmutableList<Uri>,
    isShutterEnabled: Boolean,
    isFrontCameraActive: Boolean,
    finnImageLoader: FinnImageLoader,
    toggleLensFacing: () -> Unit,
    onShutterButtonClicked: () -> Unit,
    onImageClicked: (imageUri: Uri) -> Unit,
) {
    // Same rule as in portrait: the thumbnail column and the plus both depend only on the photo
    // list being non-empty.
    val isShutterButtonEnabled = photoUrls.isNotNullOrEmpty()

    Box(
        contentAlignment = Alignment.CenterEnd,
        modifier = Modifier.fillMaxSize(),
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isShutterButtonEnabled) {
                AddedPhotosColumn(photoUrls = photoUrls, finnImageLoader = finnImageLoader, onImageClicked = onImageClicked)
            }
            // This mirrors the portrait box on the other axis: vertical padding, end padding of
            // shutterButtonPadding, and the shutter at the centre of the end edge.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxHeight().padding(
                    start = 0.dp,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = shutterButtonPadding,
                    bottom = FinnTheme.dimensions.paddingMedium,
                ),
            ) {
                // showPlus follows the same two-part rule as the portrait layout.
                ShutterButton(
                    showPlus = isShutterButtonEnabled && isShutterEnabled,
                    onShutterButtonClicked = onShutterButtonClicked,
                    modifier = Modifier.align(Alignment.CenterEnd),
                )
                // The flip button sits top-centre, above the end-centred shutter button.
                FlipCameraButton(
                    isCameraActive = isFrontCameraActive,
                    toggleLensFacing = toggleLensFacing,
                    modifier = Modifier
                        .align(Alignment.TopCenter),
                )
            }
        }
    }
}

@Composable
private fun FlipCameraButton(isCameraActive: Boolean, toggleLensFacing: () -> Unit, modifier: Modifier = Modifier) {
    // The click only invokes toggleLensFacing; isCameraActive affects nothing but the description.
    IconButton(onClick = toggleLensFacing, modifier = modifier) {
        // True selects the rear-facing description string and false the front one; the tint is
        // always white and the size fixed by flipCameraButtonSize.
        Icon(
            imageVector = Icons.Rounded.FlipCameraAndroid,
            contentDescription = stringResource(
                if (isCameraActive) R.string.accessibility_use_rear_facing_camera else R.string.accessibility_use_front_camera,
            ),
            modifier = Modifier.size(flipCameraButtonSize),
            tint = Color.White,
        )
    }
}

@Preview
@Composable
private fun BottomControlsPortraitPreview() {
    BottomControlsPreview()
}

/**
 * The device spec sets landscape orientation, so BottomControls takes its landscape branch in this
 * preview.
 */
@Preview(device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp,orientation=landscape")
@Composable
private fun BottomControlsLandscapePreview() {
    BottomControlsPreview()
}

@Composable
private fun BottomControlsPreview() {
    // Three URIs parsed from "1", "2" and "3" make the list non-empty, so the preview shows the
    // thumbnail strip and the plus.
    BottomControls(
        photoUrls = listOf("1", "2", "3").map { Uri.parse(it) }.toImmutableList(),
        isShutterEnabled = true,
        finnImageLoader = FinnImageLoader(LocalContext.current),
        isFrontCameraActive = false,
        toggleLensFacing = {},
        onShutterButtonClicked = {},
        onDeleteImage = {},
    )
}
