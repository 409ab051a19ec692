/*
 * Draws a circular shutter control: a translucent white ring around a white floating action button
 * that calls the click callback when tapped. The inner button asks for focus when first composed,
 * so hardware Volume Down key events reach it. A key-down replays a press at the button's center,
 * which shows the gray ripple, and takes one photo per press. A key-up emits the matching release
 * and rearms the trigger. A remembered flag shared by both key handlers stops auto-repeated
 * key-downs from firing again, and the plus icon appears only when showPlus is true.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.camera.R
import no.fenrivex.camera.theme.shutterButtonFrameSize
import no.fenrivex.camera.theme.shutterButtonSize
import theme.FinnTheme

@Composable
public fun ShutterButton(
    showPlus: Boolean,
    onShutterButtonClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The frame is shutterButtonFrameSize; clipping before the background paints a 30%-alpha white
    // disc, and the inner button sits inset by paddingSmall.
    Box(
        modifier = modifier
            .size(shutterButtonFrameSize)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.3f), CircleShape),
    ) {
        val contentDescriptionString = stringResource(R.string.accessibility_take_photo)
        // The ripple is gray with its own alpha per state; providing it through
        // CompositionLocalProvider affects only the content below, here the button.
        val shutterButtonColorScheme = LocalRippleConfiguration provides RippleConfiguration(
            color = colorResource(no.fenrivex.dna.R.color.fabric_gray_900),
            rippleAlpha = RippleAlpha(
                pressedAlpha = 0.24f,
                focusedAlpha = 0.48f,
                draggedAlpha = 0.16f,
                hoveredAlpha = 0.48f,
            ),
        )
        CompositionLocalProvider(shutterButtonColorScheme) {
            val focusRequester = remember { FocusRequester() }
            val interactionSource = remember { MutableInteractionSource() }
            val density = LocalDensity.current
            // Half the button size in pixels locates the center; for example, a 64dp button at
            // density 2.0 gives 64px, so the synthetic press lands at (64, 64).
            val radiusPx = with(density) { (shutterButtonSize / 2).toPx() }
            // Remembered so that the same Press instance is emitted on key-down and wrapped by the
            // Release on key-up, which lets the ripple match the release to its press.
            val lastInteraction: MutableState<Interaction> =
                remember { mutableStateOf(PressInteraction.Press(pressPosition = Offset(radiusPx, radiusPx))) }
            // Set by the first key-down and cleared by key-up; remember keeps it across
            // recompositions.
            val volumeDownPressed = remember { mutableStateOf(false) }
            // Gives the button its localized take-photo description for accessibility.
            val semantics: SemanticsPropertyReceiver.() -> Unit = spr@{
                this.contentDescription = contentDescriptionString
            }

            FloatingActionButton(
                onClick = onShutterButtonClicked,
                modifier = Modifier
                    .padding(FinnTheme.dimensions.paddingSmall)
                    .semantics(properties = semantics)
                    .size(shutterButtonSize)
                    .focusRequester(focusRequester)
                    .focusable()
                    .onVolumeDownEvent(
                        onVolumeDownPressed = {
                            interactionSource.tryEmit(lastInteraction.value)
                            // Holding the key repeats key-down events; take only one photo per press
                            synchronized(volumeDownPressed) {
                                // Repeated key-downs find the flag already true and are skipped,
                                // though the press interaction is still emitted each time.
                                if (!volumeDownPressed.value) {
                                    volumeDownPressed.value = true
                                    onShutterButtonClicked()
                                }
                            }
                        },
                        onVolumeDownReleased = {
                            interactionSource.tryEmit(
                                PressInteraction.Release(
                                    lastInteraction.value as PressInteraction.Press,
                                ),
                            )
                            volumeDownPressed.value = false
                        },
                    ),
                interactionSource = interactionSource,
                backgroundColor = Color.White,
                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp),
                content = {
                    LaunchedEffect(Unit) {
                        // Runs once when the content first enters composition; without this focus,
                        // Volume Down would not reach the key handler.
                        focusRequester.requestFocus()
                    }
                    if (showPlus) {
                        // Decorative only, with a null description, since the button's semantics
                        // already name the action.
                        Icon(
                            imageVector = Icons.Rounded.Add,
                            contentDescription = null,
                            modifier = Modifier.size(FinnTheme.dimensions.iconSizeLarge),
                            tint = Color.Black,
                        )
                    }
                },
            )
        }
    }
}

/**
 * Wraps onKeyEvent so that Volume Down maps to two callbacks, one for key-down and one for key-up.
 */
private fun Modifier.onVolumeDownEvent(
    onVolumeDownPressed: () -> Unit,
    onVolumeDownReleased: () -> Unit,
): Modifier {
    return onKeyEvent { keyEvent ->
        if (keyEvent.key == Key.VolumeDown) {
            // Other event types for this key fire no callback but are still consumed.
            if (keyEvent.type == KeyEventType.KeyDown) {
                onVolumeDownPressed()
            } else if (keyEvent.type == KeyEventType.KeyUp) {
                onVolumeDownReleased()
            }
            // Returning true consumes the Volume Down event so it is not passed further up.
            true
        } else {
            // Any other key is left unhandled for other handlers.
            false
        }
    }
}

@Preview
@Composable
private fun ShutterButtonPreview() {
    // Preview with the plus icon shown and a click that does nothing.
    ShutterButton(showPlus = true, onShutterButtonClicked = { })
}
