/*
 * Draws a settings button in a corner of the enclosing box. The button shows the current aspect
 * ratio and reports taps through the callback. The caller holds the ratio and must pass the new
 * value back for the icon to change.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloseFullscreen
import androidx.compose.material.icons.rounded.OpenInFull
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import no.fenrivex.camera.R
import no.fenrivex.camera.model.AspectRatio

/**
 * Control button that is used to change between different aspect ratios for the camera.
 */
@Composable
internal fun BoxScope.AspectRatioControl(
    aspectRatio: AspectRatio,
    onAspectRatioToggled: () -> Unit,
) {
    // There is no else branch, so each AspectRatio value needs its own icon here and its own
    // description below.
    val icon: ImageVector = when (aspectRatio) {
        AspectRatio.ThreeToFour -> Icons.Rounded.CloseFullscreen
        AspectRatio.OneToOne    -> Icons.Rounded.OpenInFull
    }
    
    val contentDescription = when (aspectRatio) {
        AspectRatio.ThreeToFour -> R.string.accessibility_aspect_ratio_3to4
        AspectRatio.OneToOne    -> R.string.accessibility_aspect_ratio_1to1
    }
    
    // Landscape puts the button at the top start corner. Any other orientation value, including
    // undefined, uses the top end corner.
    val alignment = when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> Alignment.TopStart
        else                                -> Alignment.TopEnd
    }
    
    // Arguments are passed by position, so their order must match PreviewSettingButton's
    // parameters.
    PreviewSettingButton(
        icon,
        stringResource(contentDescription),
        onAspectRatioToggled,
        Modifier.align(alignment)
    )
}
