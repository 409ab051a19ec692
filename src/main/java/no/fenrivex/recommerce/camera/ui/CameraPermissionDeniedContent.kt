/*
 * Adapts a rotation state into a three-argument composable function that shows the
 * camera-permission-denied screen and hands the caller's go-to-settings callback through
 * unchanged.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import no.fenrivex.recommerce.camera.ui.composables.CameraPermissionDenied
import no.fenrivex.recommerce.camera.ui.composables.RotationState

private class CameraPermissionDeniedContent(val rotationState: RotationState) :
    kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function0<kotlin.Unit>, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        onToSettings: () -> Unit,
        composer: Composer,
        offset: Int,
    ) {
        // The composer and offset arguments are ignored; only the callback and the stored rotation
        // state reach CameraPermissionDenied.
        CameraPermissionDenied(
            rotationState = rotationState,
            onToSettings = onToSettings,
        )
    }
}
