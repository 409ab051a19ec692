/*
 * Draws the image icon tinted with the theme's disabled icon colour; as a BoxScope extension it
 * can only be called inside a Box's content.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun BoxScope.PhotoContainerImageIcon() {
    WarpIcon(
        icon = WarpIconResources.image,
        tint = WarpTheme.colors.icon.disabled
    )
}
