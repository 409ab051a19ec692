/*
 * Sets up the story UI theme: four composition locals carry typography, story colours, Warp
 * colours and dimensions, the StoryTheme composable provides them, and the StoryTheme object reads
 * them back for descendants. The composable gets Warp colours through NMPTheme, derives the story
 * colours from those same colours and builds typography from dimension resources. Descendants then
 * read values such as StoryTheme.colors. Reading any local except dimensions outside a StoryTheme
 * throws.
 */
package no.fenrivex.storiesui.theming

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * These are static locals, so providing a new value recomposes the whole content subtree rather
 * than only the readers. That suits values that rarely change.
 */
val LocalTypography: ProvidableCompositionLocal<StoryTypography> = staticCompositionLocalOf<StoryTypography>() {
    error("Story typography not provided. Make sure to use StoryTheme.")
}
val LocalColors: ProvidableCompositionLocal<StoryColours> = staticCompositionLocalOf<StoryColours> {
    error("Story colors not provided. Make sure to use StoryTheme.")
}
val LocalWarpColors: ProvidableCompositionLocal<WarpColors> = staticCompositionLocalOf<WarpColors> {
    error("Warp colors not provided. Make sure to use WarpTheme.")
}
/**
 * This is the only local with a default, so StoryTheme.dimensions still works without a StoryTheme
 * ancestor.
 */
val LocalDimensions: ProvidableCompositionLocal<StoryDimensions> = staticCompositionLocalOf<StoryDimensions> { StoryDimensions() }

@Composable
fun StoryTheme(
    dimensions: StoryDimensions,
    content: @Composable () -> Unit
) {
    // Starts as the Warp colours in scope at the call site. The assignment inside NMPTheme
    // overwrites it, and the provider below uses whatever value the variable holds when it is
    // built.
    var warpColor: WarpColors = WarpTheme.colors

    // Read the Warp colours as resolved inside the NMP theme
    NMPTheme {
        warpColor = WarpTheme.colors
    }

    // Story colours are derived from the same warpColor value that is provided as LocalWarpColors,
    // so the two locals stay consistent.
    MaterialTheme {
        CompositionLocalProvider(
            LocalTypography provides getStoryTypography(),
            LocalWarpColors provides warpColor,
            LocalColors provides getStoryColours(warpColor),
            LocalDimensions provides dimensions,
            content = content
        )
    }
}

/**
 * Each font size takes the numeric value of a dimension resource and reuses it as sp: a 14dp
 * resource becomes 14.sp. The resources are read again on each composition.
 */
@Composable
fun getStoryTypography(): StoryTypography {
    return StoryTypography(
        titleSmall = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_caption).value.sp,
            fontWeight = FontWeight.Medium
        ),
        titleRegular = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_title_3).value.sp,
            fontWeight = FontWeight.Medium
        ),
        subtitle = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_detail).value.sp,
            fontWeight = FontWeight.Normal
        ),
        buttonTextRegular = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_body).value.sp,
            fontWeight = FontWeight.Medium
        ),
        buttonTextSmall = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_body).value.sp,
            fontWeight = FontWeight.Medium
        ),
        captionTextSmall = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_detail).value.sp,
            fontWeight = FontWeight.Normal
        ),
        captionTextRegular = TextStyle(
            fontSize = dimensionResource(id = no.fenrivex.dna.R.dimen.text_size_detail).value.sp,
            fontWeight = FontWeight.Normal
        ),
    )
}

/**
 * Maps Warp palette roles onto story roles. toastPrimaryColor and titleTextColor are always white,
 * whatever the Warp palette is.
 */
@Composable
fun getStoryColours(warpColors: WarpColors): StoryColours {
    return StoryColours(
        toastPrimaryColor = Color.White,
        toastSecondaryColor = warpColors.components.badge.priceBackground,
        toastIconColor = warpColors.icon.static,
        regularButtonPrimaryColor = warpColors.background.primary,
        smallButtonPrimaryColor = warpColors.background.secondary,
        regularButtonSecondaryColor = warpColors.border.default,
        buttonTextColor = warpColors.text.default,
        titleTextColor = Color.White
    )
}

/**
 * This object is the primary access point to theme data from a @Composable context
 * e.g. StoryTheme.colors
 */
object StoryTheme {

    /**
     * Each getter is a read-only composable that returns the nearest provided value. colors,
     * warpColors and typography throw an IllegalStateException with the messages above when no
     * provider exists.
     */
    val colors: StoryColours
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val warpColors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val dimensions: StoryDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

    val typography: StoryTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current
}
