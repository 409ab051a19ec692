/*
 * Gives trust composables one entry point: the TrustTheme function installs the colors,
 * typography, resources and shapes as composition locals, and the object of the same name reads
 * them back. Content inside the function sees the values passed in. Outside it, each local's
 * default applies.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable

object TrustTheme {
    val colors: TrustColors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val typography: TrustTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val resources: TrustResources
        @Composable
        @ReadOnlyComposable
        get() = LocalResources.current

    val shapes: TrustShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current
}

@Composable
fun TrustTheme(
    colors: TrustColors,
    typography: TrustTypography,
    resources: TrustResources,
    shapes: TrustShapes,
    content: @Composable () -> Unit,
) {
    // These locals are static, so a change to any provided value recomposes the whole content, not
    // only its readers; keep the passed instances stable between recompositions.
    CompositionLocalProvider(
        LocalTypography provides typography,
        LocalColors provides colors,
        LocalResources provides resources,
        LocalShapes provides shapes,
        content = content
    )
}
