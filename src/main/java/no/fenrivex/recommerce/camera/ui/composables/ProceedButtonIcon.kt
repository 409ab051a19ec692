/*
 * Emits a white check-mark icon and then a small fixed-width spacer, and can only be called inside
 * an AnimatedVisibility content block.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.recommerce.camera.R

@Composable
fun AnimatedVisibilityScope.ProceedButtonIcon() {
    // The null contentDescription means accessibility services do not announce this icon.
    Icon(
        painter = painterResource(id = R.drawable.ic_check),
        contentDescription = null,
        tint = Color.White
    )

    // The gap after the icon is WarpDimensions.space05 wide and separates it from what follows
    // only when the enclosing layout places children side by side.
    Spacer(modifier = Modifier.width(WarpDimensions.space05))
}
