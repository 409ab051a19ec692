/*
 * Adapts a rotation state into a three-argument composable function that shows the
 * camera-permission request screen, passing the caller's retry callback straight to it.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import no.fenrivex.recommerce.camera.ui.composables.RequestCameraPermission
import no.fenrivex.recommerce.camera.ui.composables.RotationState

private class RequestCameraPermissionContent(val rotationState: RotationState) :
    kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function0<kotlin.Unit>, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        retry: () -> Unit,
        composer: Composer,
        offset: Int,
    ) {
        // Composer and offset are unused; RequestCameraPermission receives only the stored
        // rotation state and the retry callback.
        RequestCameraPermission(
            rotationState = rotationState,
            retry = retry,
        )
    }
}
