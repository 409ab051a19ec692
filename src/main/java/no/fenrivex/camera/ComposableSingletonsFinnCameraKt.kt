package no.fenrivex.camera

import androidx.compose.runtime.Composable
import no.fenrivex.camera.composables.CameraPermissionDenied
import no.fenrivex.camera.composables.NeedsPermissionForCameraRationale
import no.fenrivex.camera.composables.NeedsPermissionForStorageRationale
import no.fenrivex.camera.composables.StoragePermissionDenied

@Suppress("ktlint")
internal object ComposableSingletonsFinnCameraKt {
    @JvmField
    var lambda_1: @Composable (action: () -> Unit) -> Unit = { action ->
        NeedsPermissionForCameraRationale(
            onRequestPermissionClicked = action
        )
    }

    @JvmField
    var lambda_2: @Composable (action: () -> Unit) -> Unit = { action ->
        CameraPermissionDenied(onGoToSettingsClicked = action)
    }

    @JvmField
    var lambda_3: @Composable (action: () -> Unit) -> Unit = { action ->
        NeedsPermissionForStorageRationale(
            onRequestPermissionClicked = action
        )
    }

    @JvmField
    var lambda_4: @Composable (action: () -> Unit) -> Unit = { action ->
        StoragePermissionDenied(onGoToSettingsClicked = action)
    }
}
