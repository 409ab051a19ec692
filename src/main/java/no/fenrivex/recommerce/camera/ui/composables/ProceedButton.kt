/*
 * Renders a pill-shaped proceed button whose look follows a ButtonState and whose rotation follows
 * a RotationState. The state picks a target background color, the label text and whether a
 * checkmark icon shows. The color change, the icon's appearance and the label's width change are
 * each animated rather than applied at once. Clicks go straight to the caller's onProceedClick,
 * and three previews each render one state.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.ButtonState

@Composable
internal fun ProceedButton(
    modifier: Modifier = Modifier,
    buttonState: ButtonState,
    rotationState: RotationState,
    onProceedClick: () -> Unit,
) {
    // Skip and Done share one color resource, so the background changes only when moving to or
    // from HighlightDone. This when is an expression, so any new ButtonState value must be handled
    // here and in the text choice below.
    val targetColor = when (buttonState) {
        ButtonState.Skip -> colorResource(id = R.color.black_transparent_60)
        ButtonState.Done -> colorResource(id = R.color.black_transparent_60)
        ButtonState.HighlightDone -> WarpTheme.colors.background.primary
    }
    // Reading value during composition makes the button recompose on each animation frame until
    // the color reaches its target.
    val animatedColor = animateColorAsState(
        targetValue = targetColor,
        label = "color animation",
    )

    val buttonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = animatedColor.value,
    )

    Button(
        modifier = modifier.rotate(animateRotation(rotationState).value),
        onClick = onProceedClick,
        shape = RoundedCornerShape(50),
        colors = buttonColors,
        contentPadding = PaddingValues(
            horizontal = WarpDimensions.space2,
            vertical = WarpDimensions.space1,
        ),
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the label beside it already reads Done.
            AnimatedVisibility(visible = buttonState == ButtonState.HighlightDone) {
                Icon(
                    modifier = Modifier.padding(WarpDimensions.space1),
                    painter = painterResource(id = R.drawable.ic_checkmark),
                    contentDescription = null,
                    tint = WarpTheme.colors.icon.primary,
                )
            }

            val text = when (buttonState) {
                ButtonState.Skip -> stringResource(id = R.string.recommerce_camera_skip)
                ButtonState.Done -> stringResource(id = R.string.recommerce_camera_done)
                ButtonState.HighlightDone -> stringResource(id = R.string.recommerce_camera_done)
            }

            // animateContentSize smooths the width change when the label switches between the Skip
            // and Done strings.
            WarpText(
                modifier = Modifier.animateContentSize(),
                text = text,
                style = WarpTextStyle.BodyStrong,
                color = Color.White,
            )
        }
    }
}

/**
 * Each preview fixes rotation at Rotation0 and passes an empty click handler.
 */
@Preview
@Composable
private fun SkipPreview() {
    WarpNmpTheme().invoke {
        ProceedButton(
            buttonState = ButtonState.Skip,
            rotationState = RotationState.Rotation0,
            onProceedClick = {},
        )
    }
}

@Preview
@Composable
private fun DonePreview() {
    WarpNmpTheme().invoke {
        ProceedButton(
            buttonState = ButtonState.Done,
            rotationState = RotationState.Rotation0,
            onProceedClick = {},
        )
    }
}

@Preview
@Composable
private fun HighlightDonePreview() {
    WarpNmpTheme().invoke {
        ProceedButton(
            buttonState = ButtonState.HighlightDone,
            rotationState = RotationState.Rotation0,
            onProceedClick = {},
        )
    }
}
