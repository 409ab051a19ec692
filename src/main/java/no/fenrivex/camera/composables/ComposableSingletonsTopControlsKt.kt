/*
 * Holds a composable lambda that renders TopControls in automatic flash mode, with flash
 * unavailable and no-op clicks.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable
import no.fenrivex.camera.model.FlashState

object ComposableSingletonsTopControlsKt {
    @JvmField
    val sampleTopControls: @Composable () -> Unit = {
        TopControls(
            flashState = FlashState.Automatic,
            flashAvailable = false,
            onToggleFlashStateClicked = {},
            onConfirmClicked = {}
        )
    }
}
