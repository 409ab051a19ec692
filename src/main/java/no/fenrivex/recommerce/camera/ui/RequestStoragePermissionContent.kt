/*
 * Turns a rotation state into a three-argument composable function that renders the
 * storage-permission request screen with the caller's retry callback.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import no.fenrivex.recommerce.camera.ui.composables.RequestStoragePermission
import no.fenrivex.recommerce.camera.ui.composables.RotationState

private class RequestStoragePermissionContent(val rotationState: RotationState) :
    kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function0<kotlin.Unit>, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        retry: () -> Unit,
        composer: Composer,
        offset: Int,
    ) {
        // The composer and offset parameters go unused; only rotationState and retry reach
        // RequestStoragePermission.
        RequestStoragePermission(
            rotationState = rotationState,
            retry = retry,
        )
    }
}
