/*
 * Chooses colors, typography, resources and shapes for the given platform and passes them, with
 * the content, to TrustTheme. The platform defaults to FINN and darkMode to the system setting.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import no.fenrivex.trustcomponent.ui.theme.blocket.BlocketDarkTrustColors
import no.fenrivex.trustcomponent.ui.theme.blocket.BlocketTrustColors
import no.fenrivex.trustcomponent.ui.theme.blocket.BlocketTrustTypography
import no.fenrivex.trustcomponent.ui.theme.nmp.NmpTrustTypography
import no.fenrivex.trustcomponent.ui.theme.nmp.getNmpTrustColors

@Composable
public fun DefaultTrustTheme(
    darkMode: Boolean = isSystemInDarkTheme(),
    platform: Platform? = Platform.FINN,
    content: @Composable () -> Unit
) {
    // A null platform falls to the else branch, which never composes content.
    when (platform) {
        Platform.BLOCKET -> {
            // Typography is built from these colors, so it follows the chosen light or dark
            // palette.
            val colors = if (darkMode) BlocketDarkTrustColors() else BlocketTrustColors()
            TrustTheme(
                colors = colors,
                typography = BlocketTrustTypography(colors),
                resources = BlocketTrustResources(),
                shapes = BlocketTrustShapes(),
                content = content
            )
        }

        Platform.FINN -> {
            // darkMode is not passed here, so this branch ignores it.
            val colors = getNmpTrustColors()
            TrustTheme(
                colors = colors,
                typography = NmpTrustTypography(colors),
                resources = NmpTrustResources(),
                shapes = NmpTrustShapes(),
                content = content
            )
        }

        else -> {
            // Do nothing
        }
    }
}
