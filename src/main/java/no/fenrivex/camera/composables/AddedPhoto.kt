package no.fenrivex.camera.composables

import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.R
import no.fenrivex.camera.theme.addedImageBackground
import no.fenrivex.camera.theme.addedImageHeight
import no.fenrivex.camera.theme.addedImageHighlight
import no.fenrivex.camera.theme.addedImageWidth
import theme.FinnTheme

/**
 * Method to be used to display bitmap of the photo the user has added. Check the [ImageState] of the photo to decide how to display the photo and display the error UI.
 *
 * @param photoUrl Uri of the resource to be displayed.
 * @param width Width of the photo to be displayed.
 * @param height Height of the photo to be displayed.
 * @param modifier Modifier that can be used to add more customizations.
 * @param finnImageLoader Interface to load the bitmap.
 * @param fullscreen Set to true for fullscreen. Default is false.
 *
 */
@Composable
fun AddedPhoto(
    photoUrl: Uri,
    width: Dp,
    height: Dp,
    finnImageLoader: FinnImageLoader,
    modifier: Modifier = Modifier,
    fullscreen: Boolean = false
) {
    // The Dp sizes become whole pixels at the current density, truncated. For example, 100.dp at
    // density 2.5 gives 250 px, and 10.9 px gives 10.
    val image = loadImageBitmap(
        photoUrl,
        LocalDensity.current.run { width.toPx().toInt() },
        LocalDensity.current.run { height.toPx().toInt() },
        finnImageLoader
    )

    // Loading draws nothing here, because the surface's placeholder shimmer is visible for that
    // state.
    val content = @Composable {
        when (val state = image.value) {
            ImageState.Loading -> Unit
            ImageState.Error -> BrokenImage()
            is ImageState.Success -> {
                // Fullscreen uses Fit so the whole photo shows. The fixed-size surface uses Crop
                // so the photo fills it.
                Image(
                    painter = BitmapPainter(state.imageBitmap),
                    contentDescription = stringResource(R.string.accessibility_added_image),
                    contentScale = if (fullscreen) ContentScale.Fit else ContentScale.Crop
                )
            }
        }
    }

    if (fullscreen) {
        FullScreenImageSurface(image.value, width, height, content)
    } else {
        ImageSurface(image.value, width, height, modifier, content)
    }
}

/*
 * Method to display a composable to be used in case the photo could not be loaded.
 *
 */

@Composable
private fun BrokenImage() {
    Box(modifier = Modifier.fillMaxSize()) {
        // A 24dp icon is centred in a box that fills the whole surface.
        Box(modifier = Modifier
            .size(24.dp)
            .align(Alignment.Center)) {
            Icon(
                imageVector = Icons.Rounded.BrokenImage,
                contentDescription = stringResource(R.string.accessibility_broken_image),
                tint = addedImageHighlight
            )
        }
    }
}

/*
 * Full screen surface for the photo, keeping its aspect ratio and showing a placeholder while it is loading.
 *
 */

@Composable
private fun FullScreenImageSurface(
    state: ImageState,
    width: Dp,
    height: Dp,
    content: @Composable () -> Unit
) {
    // The ratio is width over height of the decoded bitmap, so 4000x3000 gives 1.333. While
    // loading or after an error it falls back to the theme's added-image width/height ratio.
    val ratio = (state as? ImageState.Success)?.let {
        it.imageBitmap.width.toFloat() / it.imageBitmap.height.toFloat()
    } ?: (addedImageWidth / addedImageHeight)

    // In landscape the height constraint is matched first and the width is derived from the ratio.
    // In portrait the width comes first.
    Surface(
        modifier = Modifier
            .width(width)
            .height(height)
            .aspectRatio(
                ratio,
                LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            )
            .placeholder(
                visible = state is ImageState.Loading,
                color = addedImageBackground,
                shape = RoundedCornerShape(FinnTheme.dimensions.cornerLarge),
                highlight = PlaceholderHighlight.shimmer(
                    highlightColor = addedImageHighlight
                )
            ),
        shape = RoundedCornerShape(FinnTheme.dimensions.cornerLarge),
        elevation = FinnTheme.dimensions.elevationXLarge,
        content = content
    )
}

/*
 * Method to get the ImageBitmap from a resource.
 *
 */

@Composable
fun loadImageBitmap(
    uri: Uri,
    widthInPixels: Int,
    heightInPixels: Int,
    finnImageLoader: FinnImageLoader
): State<ImageState> {
    // Loading restarts whenever the uri or either pixel size changes, and each restart begins
    // again from Loading. A lower pixel size also asks the loader for a smaller bitmap.
    return produceState<ImageState>(
        initialValue = ImageState.Loading,
        uri, widthInPixels, heightInPixels
    ) {
        val subscription = finnImageLoader.loadBitmap(
            uri.toString(),
            widthInPixels,
            heightInPixels
        ).subscribe(
            { value = ImageState.Success(it.asImageBitmap()) },
            { value = ImageState.Error }
        )

        // Disposing on leave or on a key change stops an earlier request from writing its result
        // into a state that has since been replaced.
        awaitDispose { subscription.dispose() }
    }
}

/*
 * Fixed size surface for the photo, showing a placeholder while it is loading.
 *
 */

@Composable
private fun ImageSurface(
    state: ImageState,
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first, then the fixed size. The placeholder uses the same corner
    // radius as the surface, so the shimmer matches its rounded shape.
    Surface(
        modifier = modifier
            .width(width)
            .height(height)
            .placeholder(
                visible = state is ImageState.Loading,
                color = addedImageBackground,
                shape = RoundedCornerShape(FinnTheme.dimensions.cornerXSmall),
                highlight = PlaceholderHighlight.shimmer(highlightColor = addedImageHighlight)
            ),
        shape = RoundedCornerShape(FinnTheme.dimensions.cornerXSmall),
        elevation = FinnTheme.dimensions.elevationXLarge,
        content = content
    )
}
