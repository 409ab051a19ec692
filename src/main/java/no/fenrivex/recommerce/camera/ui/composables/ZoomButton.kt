/*
 * Draws the camera's circular zoom button, which shows the current zoom level and animates its
 * colors, opacity and rotation as its inputs change. Colors follow ZoomButtonState.active, while
 * opacity and the enabled state follow camera permission. The angle comes from animateRotation for
 * the given RotationState. Clicks are passed straight to onZoomClick, and a preview renders an
 * active 0.5x button inside the Warp theme.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.ZoomButtonState

@Composable
fun ZoomButton(
    modifier: Modifier = Modifier,
    buttonState: ZoomButtonState,
    rotationState: RotationState,
    onZoomClick: () -> Unit,
    hasCameraPermission: Boolean
) {
    // Active buttons get a white fill and inactive ones the black_transparent_60 fill, and
    // animateColorAsState tweens between them whenever active flips.
    val animatedBackgroundColor by animateColorAsState(
        targetValue = if (buttonState.active) {
            colorResource(id = no.fenrivex.dna.R.color.white)
        } else {
            colorResource(id = R.color.black_transparent_60)
        },
        label = "background color animation"
    )

    // Animate the text color to contrast the background
    val animatedTextColor by animateColorAsState(
        targetValue = if (buttonState.active) {
            colorResource(id = R.color.black_transparent_60)
        } else {
            colorResource(id = no.fenrivex.dna.R.color.white)
        },
        label = "text color animation"
    )

    // Without camera permission the whole button, text included, drops to 0.2 alpha, and enabled =
    // false also blocks clicks; granting permission fades it back to 1.
    val animatedShadow by animateFloatAsState(
        targetValue = if (hasCameraPermission) 1f else 0.2f,
        label = "camera access permission shadow"
    )

    val rotation by animateRotation(rotationState = rotationState)

    // The caller's modifier comes first, then the rotation, then the alpha layer, so the fade
    // applies to the already rotated button.
    Button(
        onClick = { onZoomClick() },
        modifier = modifier
            .rotate(rotation)
            .graphicsLayer { alpha = animatedShadow },
        enabled = hasCameraPermission,
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = animatedBackgroundColor
        ),
        contentPadding = PaddingValues(
            horizontal = WarpDimensions.space2,
            vertical = WarpDimensions.space1
        )
    ) {
        // The zoom level string is shown as given with "x" appended, so "0.5" displays as "0.5x".
        WarpText(
            text = "${buttonState.zoomLevel}x",
            modifier = Modifier,
            color = animatedTextColor,
            style = WarpTextStyle.BodyStrong
        )
    }
}

@Preview
@Composable
private fun ZoomButtonPreview() {
    val zoomButtonState = ZoomButtonState(
        active = true,
        zoomLevel = "0.5",
        isWideAngleAvailable = true,
        minimumZoomLevel = 0.5f
    )
    WarpNmpTheme().invoke {
        ZoomButton(
            buttonState = zoomButtonState,
            rotationState = RotationState.Portrait,
            onZoomClick = {},
            hasCameraPermission = true
        )
    }
}
