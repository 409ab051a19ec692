/*
 * Two composables that load a remote image with Glide at the size they are laid out in. Each wraps
 * the image in BoxWithConstraints, turns the maximum width and height from dp into whole pixels
 * with the current density, and hands them with the url to UrlResolver to get a sized address. The
 * resolved address is remembered, so it is built again only when its keys change. While the image
 * loads, a flat elevated-surface colour is shown; on failure, a fixed drawable. Both cache on disk
 * with Glide's automatic strategy and downsample center-inside.
 */
package no.fenrivex.ui.components.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver

/**
 * The loading colour can be turned off with showPlaceholder, and the address is always sized by
 * width.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ImageWithNmpColorPlaceholder(
    url: String?,
    modifier: Modifier = Modifier,
    showPlaceholder: Boolean = true,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    testTag: String? = null,
    contentDescription: String? = null,
) {
    // The test tag and the caller's modifier go on the outer box only; the inner image fills it.
    BoxWithConstraints(if (testTag != null) modifier.testTag(testTag) else modifier) {
        // toPx multiplies dp by density and toInt truncates, so 120.dp at density 2.5 gives 300
        // px.
        val widthPx = with(LocalDensity.current) {
            maxWidth.toPx().toInt()
        }
        val heightPx = with(LocalDensity.current) {
            maxHeight.toPx().toInt()
        }
        // A null url skips UrlResolver and goes to GlideImage as null. A change to the url or
        // either pixel size makes a new address.
        val resolvedImageUrl = if (url == null) null
        else remember(url, widthPx, heightPx) {
            UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(widthPx, heightPx)
        }
        // With showPlaceholder false, no placeholder painter is given, so nothing is drawn while
        // loading.
        val color = if (showPlaceholder) ColorPainter(WarpTheme.colors.surface.elevated100) else null
        // The same drawable serves as the error image and the preview placeholder.
        GlideImage(
            imageModel = resolvedImageUrl,
            modifier = Modifier.fillMaxSize(),
            requestOptions = {
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
            },
            contentScale = contentScale,
            contentDescription = contentDescription,
            colorFilter = colorFilter,
            placeholder = color,
            error = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
            previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
        )
    }
}

/**
 * As ImageWithNmpColorPlaceholder, with the placeholder always shown. The image address is sized
 * by the image's height when [isAbsoluteImageHeight], else by its width.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ImageWithFinnColorPlaceholder(
    url: String?,
    modifier: Modifier = Modifier,
    isAbsoluteImageHeight: Boolean = false,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
) {
    BoxWithConstraints(modifier) {
        val widthPx = with(LocalDensity.current) { maxWidth.toPx().toInt() }
        val heightPx = with(LocalDensity.current) { maxHeight.toPx().toInt() }
        // isAbsoluteImageHeight is a key here as well, so switching it builds the address again
        // with the other dimension.
        val resolvedImageUrl = if (url == null) null
        else remember(url, widthPx, heightPx, isAbsoluteImageHeight) {
            val dimension = if (isAbsoluteImageHeight) UrlResolver.AddUrlDim.HEIGHT else UrlResolver.AddUrlDim.WIDTH
            UrlResolver(url, dimension).resolveUrl(widthPx, heightPx)
        }
        // Unlike the first composable, this one takes no contentDescription or test tag.
        GlideImage(
            imageModel = resolvedImageUrl,
            modifier = Modifier.fillMaxSize(),
            requestOptions = {
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
            },
            contentScale = contentScale,
            colorFilter = colorFilter,
            placeholder = ColorPainter(WarpTheme.colors.surface.elevated100),
            error = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
            previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
        )
    }
}
