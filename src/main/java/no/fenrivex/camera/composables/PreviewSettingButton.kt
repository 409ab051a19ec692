/*
 * Wraps an icon in an IconButton with a translucent white circle behind it. Clicks go straight to
 * the caller's lambda, and the caller's tint colours the icon.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import theme.FinnTheme

/**
 * A round button over the camera preview that toggles one preview setting.
 */
@Composable
internal fun PreviewSettingButton(
    icon: ImageVector,
    contentDescription: String,
    onToggleClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = Color.Black,
) {
    // Order matters here. Padding comes before size and background, so the 40 dp white circle is
    // drawn inside the padding, not under it. The caller's modifier stays outermost.
    IconButton(
        modifier = modifier
            .padding(FinnTheme.dimensions.paddingSmall)
            .size(40.dp)
            .background(Color.White.copy(alpha = 0.8f), CircleShape),
        onClick = onToggleClick,
    ) {
        // The 24 dp icon sits centred in the 40 dp circle, leaving 8 dp on each side.
        Icon(icon, contentDescription, modifier = Modifier.size(24.dp), tint = tint)
    }
}
