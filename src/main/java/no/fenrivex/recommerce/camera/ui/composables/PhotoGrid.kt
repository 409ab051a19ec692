/*
 * Lays out up to five captured photos in a row with a 2:1 aspect ratio: one large tile on the left
 * taking half the width, and two columns of two stacked tiles on the right. PhotoGrid filters and
 * slices the photo list, then passes each slot's URI and the shared rotation state to
 * PhotoGridItem. PhotoGridItem loads the image with Glide at the tile's measured size and rotates
 * it through animateRotation. The fifth tile also receives the count of photos beyond five and
 * draws it as a "+N" overlay.
 */
package no.fenrivex.recommerce.camera.ui.composables

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.AnyRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoLegacy
import no.fenrivex.recommerce.camera.models.PhotoUploadDone

/**
 * Shows a max of 5 photos.
 * Overflow number indicates how many more are above 5.
 */
@Composable
fun PhotoGrid(
    modifier: Modifier = Modifier,
    photos: List<PhotoItem>,
    rotationState: RotationState
) {
    // Only PhotoDone entries count, so other PhotoItem kinds neither fill tiles nor add to the
    // overflow count.
    val selectedPhotos = photos.filterIsInstance<PhotoDone>()
    val photoMax5 = selectedPhotos.take(5)
    // take never returns more than the list holds, so this is zero or positive; for example, 8
    // done photos give 8 - 5 = 3, shown as "+3" on the last tile.
    val overflowing = selectedPhotos.size - photoMax5.size
    Row(
        modifier = modifier
            .aspectRatio(2.0f)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
        verticalAlignment = Alignment.Top
    ) {
        // The row measures this unweighted tile first at half its width, and the two weighted
        // columns then split whatever width remains.
        PhotoGridItem(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.5f)
                .clip(RoundedCornerShape(WarpDimensions.borderRadius3)),
            photoUri = photoMax5.getOrNull(0)?.uri,
            rotationState = rotationState
        )
        // This column and the next have equal weights, so they share the right half equally, and
        // within each column the two tiles split the height evenly.
        Column(
            modifier = Modifier.weight(0.5f),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
            horizontalAlignment = Alignment.Start
        ) {
            PhotoGridItem(
                modifier = Modifier.weight(0.5f),
                photoUri = photoMax5.getOrNull(1)?.uri,
                rotationState = rotationState
            )
            PhotoGridItem(
                modifier = Modifier.weight(0.5f),
                photoUri = photoMax5.getOrNull(2)?.uri,
                rotationState = rotationState
            )
        }
        Column(
            modifier = Modifier.weight(0.5f),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
            horizontalAlignment = Alignment.Start
        ) {
            PhotoGridItem(
                modifier = Modifier.weight(0.5f),
                photoUri = photoMax5.getOrNull(3)?.uri,
                rotationState = rotationState
            )
            // Only this tile gets the overflow count, so the "+N" label always covers the fifth
            // slot.
            PhotoGridItem(
                modifier = Modifier.weight(0.5f),
                photoUri = photoMax5.getOrNull(4)?.uri,
                rotationState = rotationState,
                overlayText = overflowing
            )
        }
    }
}

@Preview
@Composable
private fun PhotoGridPreview() {
    val context = LocalContext.current
    // The preview renders two grids from the same drawable: one built from four items and one from
    // ten, to show a partly filled layout and an overflowing one.
    val result = PictureResult(null, 200, 300)
    val testPhotos4 = MutableList(4) {
        PhotoUploadDone(uri = resourceUri(context, no.fenrivex.dna.R.drawable.fiks_ferdig_image), result)
    }
    val testPhotos10 = MutableList(10) {
        PhotoLegacy(uri = resourceUri(context, no.fenrivex.dna.R.drawable.fiks_ferdig_image), result)
    }
    NMPTheme(forceDarkMode = true) {
        Column {
            val state = RotationState.Portrait
            PhotoGrid(photos = testPhotos4, rotationState = state)
            Spacer(modifier = Modifier.size(WarpDimensions.space6))
            PhotoGrid(photos = testPhotos10, rotationState = state)
        }
    }
}

@Composable
private fun PhotoGridItem(
    modifier: Modifier = Modifier,
    photoUri: Uri?,
    rotationState: RotationState,
    overlayText: Int = -1,
) {
    // Every tile animates its own angle from the same rotationState, so all tiles turn together.
    val rotationAngle = animateRotation(rotationState)
    // BoxWithConstraints exposes the tile's measured pixel bounds, which the Glide request below
    // uses so the image is decoded at tile size.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(WarpDimensions.borderRadius3))
            .rotate(rotationAngle.value),
        contentAlignment = Alignment.Center
    ) {
        // With a null URI the box draws nothing inside its clip, but the overlay below can still
        // appear.
        photoUri?.let { uri ->
            GlideImage(
                imageModel = uri,
                modifier = Modifier.fillMaxSize(),
                requestOptions = {
                    RequestOptions.overrideOf(constraints.maxWidth, constraints.maxHeight)
                },
                contentScale = ContentScale.Crop,
                previewPlaceholder = no.fenrivex.dna.R.drawable.fiks_ferdig_image,
            )
        }
        // The default of -1 and a count of zero both skip the overlay, so only a positive count
        // draws the translucent layer.
        if (overlayText > 0) {
            WarpText(
                text = "+$overlayText",
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.black_transparent_60))
                    .wrapContentHeight(),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Builds an android.resource URI from the package, type and entry names, so a drawable can be
 * loaded through the same URI path as a photo.
 */
private fun resourceUri(
    context: Context,
    @AnyRes resourceId: Int
): Uri = Uri.Builder()
    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
    .authority(context.resources.getResourcePackageName(resourceId))
    .appendPath(context.resources.getResourceTypeName(resourceId))
    .appendPath(context.resources.getResourceEntryName(resourceId))
    .build()
