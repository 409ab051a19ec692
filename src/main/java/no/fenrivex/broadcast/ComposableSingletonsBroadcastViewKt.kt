/*
 * Holds one composable lambda, created once in this object, that draws the close icon at the Warp
 * theme's default icon size and colour, read from WarpTheme each time it runs.
 */
package no.fenrivex.broadcast

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsBroadcastViewKt {
    // Close icon shown in the broadcast view
    internal var closeIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.default,
            color = WarpTheme.colors.icon.default,
        )
    }
}
