/*
 * Holds a composable lambda that shows OnCloseCameraDialog with both callbacks doing nothing.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable

object ComposableSingletonsOnCloseCameraDialogKt {
    @JvmField
    val sampleOnCloseCameraDialog: @Composable () -> Unit = {
        OnCloseCameraDialog(onConfirmCancel = {}, onDismissCancel = {})
    }
}
