/*
 * Draws a round shutter control that fades to 20% opacity when enabled is false, around a floating
 * action button that runs the capture callback on a tap or on the volume-down key. For the key,
 * the code emits its own press and release events into a shared interaction source, so the ripple
 * plays from the button's center as if it were tapped. A remembered flag makes one key hold fire
 * the callback only once. The button asks for focus on its first composition, because key events
 * reach the modifier only while it has focus.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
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

import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.camera.theme.shutterButtonSize
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraShutterButtonSize

@Composable
fun ShutterButton(
    modifier: Modifier = Modifier,
    onShutterButtonClicked: () -> Unit,
    enabled: Boolean,
) {
    // Eases between full opacity and 0.2 whenever enabled changes, instead of jumping between
    // them; the label only names the animation for tooling.
    val animatedPermissionShadow by animateFloatAsState(
        targetValue = if (enabled) {
            1.0f
        } else {
            0.2f
        },
        label = "camera access permission shadow",
    )
    Box(
        modifier = modifier
            .graphicsLayer {
                // Setting alpha in the graphics layer fades the whole box at once, including the
                // white ring and the button inside it.
                alpha = animatedPermissionShadow
            }
            .size(shutterButtonSize)
            .clip(CircleShape)
            .border(
                WarpDimensions.space05,
                Color.White,
                CircleShape,
            ),
    ) {
        val contentDescriptionString = stringResource(id = no.fenrivex.camera.R.string.accessibility_take_photo)
        CompositionLocalProvider(
            LocalRippleConfiguration provides RippleConfiguration(
                color = WarpTheme.colors.background.default,
                rippleAlpha = RippleAlpha(
                    draggedAlpha = 0.24f,
                    focusedAlpha = 0.48f,
                    hoveredAlpha = 0.16f,
                    pressedAlpha = 0.48f,
                ),
            ),
        ) {
            val focusRequester = remember { FocusRequester() }
            val interactionSource = remember { MutableInteractionSource() }
            // Half the outer size, in pixels, is the centre of the button. For example, a 64 dp
            // size at density 3 gives 96 px, so the ripple starts at (96, 96).
            val radius = with(LocalDensity.current) { (shutterButtonSize / 2).toPx() }
            // One Press object is kept and reused, because a Release only ends the ripple that
            // belongs to the same Press it refers to.
            val interaction = remember { mutableStateOf(PressInteraction.Press(Offset(radius, radius))) }
            val volumeDownPressed = remember { mutableStateOf(false) }

            // Keyed on the string, so the semantics lambda is rebuilt only when the description
            // text changes.
            val semantics: SemanticsPropertyReceiver.() -> Unit = remember(contentDescriptionString) {
                {
                    contentDescription = contentDescriptionString
                }
            }

            // Keyed on the callback, so a new callback given by the caller is picked up and the
            // old one is not kept.
            val pressShutter: () -> Unit = remember(onShutterButtonClicked) {
                {
                    // The press is emitted on every KeyDown, before the guard, so repeated events
                    // from a held key only redraw the ripple and do not fire the callback again.
                    interactionSource.tryEmit(interaction.value)
                    // Fire only once per press; key repeats are ignored until the key is released
                    synchronized(volumeDownPressed) {
                        if (!volumeDownPressed.value) {
                            volumeDownPressed.value = true
                            onShutterButtonClicked()
                        }
                    }
                }
            }
            // Needs no keys, because it only uses remembered objects. Clearing the flag lets the
            // next key press fire the callback again.
            val releaseShutter: () -> Unit = remember {
                {
                    interactionSource.tryEmit(PressInteraction.Release(interaction.value))
                    volumeDownPressed.value = false
                }
            }

            val shutterModifier: Modifier = Modifier
                .padding(WarpDimensions.space05)
                .semantics(
                    properties = semantics,
                )
                .size(recommerceCameraShutterButtonSize)
                .focusRequester(focusRequester)
                .focusable()

            val containerColor = colorResource(R.color.black_transparent_18)
            val elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 0.dp,
            )

            FloatingActionButton(
                modifier = shutterModifier.onVolumeDownEvent(
                    onVolumeDownPressed = pressShutter,
                    onVolumeDownReleased = releaseShutter,
                ),
                onClick = onShutterButtonClicked,
                containerColor = containerColor,
                elevation = elevation,
                interactionSource = interactionSource,
            ) {
                // Runs once when the content enters composition. Without focus, volume-down events
                // would never reach onVolumeDownEvent.
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
            }
        }
    }
}

/**
 * Returns true for every volume-down event, marking it as consumed so it goes no further. Any
 * other key returns false and is passed on unchanged.
 */
private fun Modifier.onVolumeDownEvent(
    onVolumeDownPressed: () -> Unit,
    onVolumeDownReleased: () -> Unit,
): Modifier = onKeyEvent {
    if (it.key == Key.VolumeDown) {
        // A volume-down event that is neither KeyDown nor KeyUp calls nothing, but it is still
        // consumed.
        when {
            it.type == KeyEventType.KeyDown -> {
                onVolumeDownPressed()
            }

            it.type == KeyEventType.KeyUp -> {
                onVolumeDownReleased()
            }
        }
        true
    } else {
        false
    }
}

/**
 * Renders the faded state, with enabled set to false, and a callback that does nothing.
 */
@Preview
@Composable
private fun ShutterButtonPreview() {
    ShutterButton(
        onShutterButtonClicked = {},
        enabled = false,
    )
}
