package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.Composable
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
