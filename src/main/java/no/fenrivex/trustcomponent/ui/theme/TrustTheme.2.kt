package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun TrustTheme(
    colors: TrustColors,
    typography: TrustTypography,
    resources: TrustResources,
    shapes: TrustShapes,
    content: @Composable () -> Unit,
) {
    // Content reads these through the Local* values; anything composed outside this call gets each
    // local's default instead.
    CompositionLocalProvider(
        LocalTypography provides typography,
        LocalColors provides colors,
        LocalResources provides resources,
        LocalShapes provides shapes,
        content = content
    )
}
