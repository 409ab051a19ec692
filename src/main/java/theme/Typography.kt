/*
 * Declares three single-font families loaded from bundled font resources, and the composition
 * local that carries FinnTypography.
 */
package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import no.fenrivex.dna.R

val fontLight: FontFamily =
    FontFamily(
        Font(R.font.font_light)
    )

val fontMedium: FontFamily =
    FontFamily(
        Font(R.font.font_medium)
    )

val fontRegular: FontFamily =
    FontFamily(
        Font(R.font.font_regular)
    )

@Suppress("ktlint:standard:property-naming")
val LocalTypography: ProvidableCompositionLocal<FinnTypography> = staticCompositionLocalOf<FinnTypography> {
    error("Finn typography not provided. Make sure to use FinnTheme.")
}
