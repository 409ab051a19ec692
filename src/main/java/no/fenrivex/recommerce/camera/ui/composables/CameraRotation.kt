/*
 * Maps orientation-sensor angles to a RotationState while the composable is on screen. The
 * listener is enabled when the composable enters composition and disabled when it leaves.
 */
package no.fenrivex.recommerce.camera.ui.composables

import android.content.Context
import android.view.OrientationEventListener
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
fun CameraRotationListener(context: Context, onRotationChange: (RotationState) -> Unit) {
    // Keyed on Unit, so the listener is built once. Changes to context or onRotationChange on
    // later recompositions are not picked up.
    DisposableEffect(Unit) {
        val orientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // For example, 90 gives LandscapeClockwise, 270 gives LandscapeAntiClockwise, and
                // 10 or 345 give Portrait. 45 or 180 send nothing. OrientationEventListener's
                // unknown value of -1 falls through to Portrait. The callback fires on every
                // sensor event inside a range, not only when the state changes.
                when (orientation) {
                    in 60..<121 -> {
                        onRotationChange(RotationState.LandscapeClockwise)
                    }
                    in 240..<301 -> {
                        onRotationChange(RotationState.LandscapeAntiClockwise)
                    }
                    // Angles between the portrait and landscape ranges keep the current state
                    in 30..<330 -> {}
                    else -> {
                        onRotationChange(RotationState.Portrait)
                    }
                }
            }
        }

        orientationEventListener.enable()

        onDispose {
            orientationEventListener.disable()
        }
    }
}
