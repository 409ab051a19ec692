/*
 * Shows one story image loaded through Glide, sized to the space it gets, over a background
 * coloured from the image's dominant palette swatch and under a dark top-and-bottom gradient. The
 * image URL is built only after onSizeChanged has reported the pixel size, so the first
 * composition hands Glide a null model. Once the URL is known, the listener resolves it for that
 * width, height and a portrait flag. The palette callback fills shared state that shows both the
 * coloured background, with a white logo plate for company items, and the gradient. The loading
 * callback clears that palette and the ratio.
 */
package no.fenrivex.storiesui.item

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.palette.BitmapPalette
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * Half-transparent black used at both ends of the gradient.
 */
val BLACK_ALPHA_HALF = Color.Black.copy(alpha = 0.5f)

@Composable
fun StoryItemImageWithGradient(
    storyItem: StoryItem,
    listener: StoryListener?,
    uiConfig: ContentDescriptions,
    modifier: Modifier = Modifier
) {
    // Set by the BitmapPalette listener; while null, the coloured background box and the gradient
    // overlay are not drawn.
    var imageColorPalette: Palette? by remember { mutableStateOf(null) }
    // Any orientation other than portrait, including undefined, counts as landscape.
    val isConfigLandscape =
        LocalConfiguration.current.orientation != Configuration.ORIENTATION_PORTRAIT

    // Pixel size of the image area inside its padding; stays null until first layout, which keeps
    // imageUrl null.
    var imageMaxWidth: Int? by remember { mutableStateOf(null) }
    var imageMaxHeight: Int? by remember { mutableStateOf(null) }
    // Bitmap height divided by width, e.g. 800 wide and 400 high gives 0.5; reset to 0 while
    // loading.
    var ratio: Float? by remember { mutableStateOf(null) }

    val paddingSmall = StoryTheme.dimensions.paddingSmall
    // For a company item the image is inset by twice this padding on every side, and the logo
    // plate uses it once.
    val logoSize by remember(storyItem.isCompany, paddingSmall) {
        derivedStateOf { if (storyItem.isCompany) paddingSmall else 0.dp }
    }

    imageColorPalette?.let {
        Box(
            modifier = modifier
                .background(it.dominantSwatch?.let { swatch -> Color(swatch.rgb) } ?: Color.Black)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            if (storyItem.isCompany) {
                // Before measurement this falls back to width 0 and ratio 0, so the plate is only
                // its padding.
                LogoBackground(imageMaxWidth ?: 0, ratio ?: 0f, logoSize)
            }
        }
    }

    val imageUrl =
        if (storyItem.imageUrl != null && imageMaxWidth != null && imageMaxHeight != null) {
            listener?.resolveImageUrlWithWidthAndHeight(
                storyItem.imageUrl,
                imageMaxWidth!!,
                imageMaxHeight!!,
                !isConfigLandscape
            )
        } else {
            null
        }

    GlideImage(
        imageModel = imageUrl,
        modifier = modifier
            .fillMaxSize()
            .padding(logoSize * 2)
            .onSizeChanged { size ->
                imageMaxWidth = size.width
                // Writing these state values recomposes this function, so imageUrl is rebuilt for
                // the new size.
                imageMaxHeight = size.height
            },
        loading = {
            imageColorPalette = null
            ratio = 0f
        },
        success = {
            val drawable = it.drawable
            drawable?.toBitmap()?.let { bitmap ->
                ratio = bitmap.height / bitmap.width.toFloat()

                // A square image counts as horizontal.
                val isHorizontal = drawable.intrinsicWidth >= drawable.intrinsicHeight
                // Non-company items: a portrait image in a portrait configuration is cropped; any
                // other image in landscape, and never a landscape image in portrait, fills the
                // height. Everything else, including all company items, fills the width.
                val scale = when {
                    !storyItem.isCompany && !isHorizontal && !isConfigLandscape -> ContentScale.Crop
                    !storyItem.isCompany && (!isHorizontal || isConfigLandscape) -> ContentScale.FillHeight
                    else -> ContentScale.FillWidth
                }

                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = uiConfig.storyItemImageDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = scale
                )
            }
        },
        failure = {
            NoImagePlaceholder(uiConfig = uiConfig)
        },
        bitmapPalette = BitmapPalette(
            listener = {
                imageColorPalette = it
            }
        )
    )
    // Drawn after the image so the gradient sits on top of it.
    if (imageColorPalette != null) {
        DarkGradientOverlay(modifier)
    }
}

@Composable
private fun LogoBackground(
    imageMaxWidth: Int,
    ratio: Float,
    padding: Dp
) {
    // Width in dp is the measured pixel width; height is width times the image ratio.
    val with = with(LocalDensity.current) {
        DpSize(
            width = imageMaxWidth.toDp(),
            height = (imageMaxWidth * ratio).toDp()
        )
    }

    // The padding comes after the white background, so the plate extends that padding beyond the
    // given size on each side.
    Box(
        modifier = Modifier
            .clip(
                shape = RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular)
            )
            .background(color = Color.White)
            .padding(padding)
            .size(with)
    )
}


@Composable
private fun DarkGradientOverlay(modifier: Modifier = Modifier) {
    // Four stops darken only the top and bottom, leaving the middle clear.
    Box(
        modifier = modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        BLACK_ALPHA_HALF,
                        Color.Transparent,
                        Color.Transparent,
                        BLACK_ALPHA_HALF
                    )
                )
            )
            .fillMaxSize()
    )
}
