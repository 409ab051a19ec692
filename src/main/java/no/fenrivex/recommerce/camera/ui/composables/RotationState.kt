package no.fenrivex.recommerce.camera.ui.composables

import android.view.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * How the device is held while the camera is shown. The screen stays in portrait, so the controls
 * turn by componentRotation degrees to stay upright, and rotation is the Surface rotation photos
 * are captured with.
 */
open class RotationState(initialAngle: Int = 0) {
    val componentRotation: Float = initialAngle.toFloat()

    val rotation: Int = when (Math.floorMod(initialAngle, 360)) {
        90 -> Surface.ROTATION_90
        180 -> Surface.ROTATION_180
        270 -> Surface.ROTATION_270
        else -> Surface.ROTATION_0
    }

    override fun equals(other: Any?): Boolean =
        other is RotationState && other.componentRotation == componentRotation

    override fun hashCode(): Int = componentRotation.hashCode()

    companion object {
        val Portrait = RotationState(0)
        val Rotation0 = Portrait

        /**
         * Turned clockwise (top edge to the right): the controls turn back by 90 degrees.
         */
        val LandscapeClockwise = RotationState(-90)

        val LandscapeAntiClockwise = RotationState(90)
    }
}

/**
 * A fixed rotation for previews.
 */
class FakeRotationState(initialAngle: Int) : RotationState(initialAngle)

@Composable
fun RotationState.animateRotation(): State<Float> = animateRotation(this)
