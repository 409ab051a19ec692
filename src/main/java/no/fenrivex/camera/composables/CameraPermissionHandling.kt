package no.fenrivex.camera.composables

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * Evaluate the current camera permission state and present correct options for the user.
 * Permission flow look like this:
 *
 * * Check for camera access
 * * If access is granted we check for storage access if the phone is running on a older android version.
 * * If access is not given, show a dialog explaining why we need access.
 * * If access is not given and no rationale should be shown, request access again and show how to give
 * access in app settings.
 *
 * @param modifier modifer to set size of camera content.
 * @param onSettingsActionClick callback triggered when user presses the "Go to app settings" button
 * when permissions have been denied.
 * @param onPermissionGiven content that will be displayed inside [modifier] after camera permissions
 * are granted.
 * @param onShowCameraAccessRationale content that will show when we need to explain the user
 * why we need access to the camera.
 * @param onCameraAccessDenied content that will show when camera access is denied and no rationale
 * should be shown.
 * @param onShowStorageAccessRationale content that will show when we need to explain the user
 * why we need access to the storage.
 * @param onStoragePermissionDenied content that will show when storage access is denied and no rationale
 * should be shown.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun CameraPermissionHandling(
    modifier: Modifier                                     = Modifier,
    onSettingsActionClick: () -> Unit,
    onPermissionGiven: @Composable (Modifier) -> Unit,
    onShowCameraAccessRationale: @Composable (onPermissionCheck: () -> Unit) -> Unit,
    onCameraAccessDenied: @Composable (onSettingsActionClick: () -> Unit) -> Unit,
    onShowStorageAccessRationale: @Composable (onPermissionCheck: () -> Unit) -> Unit,
    onStoragePermissionDenied: @Composable (onSettingsActionClick: () -> Unit) -> Unit,
    ) {
    // Remembered so the status survives recomposition and updates when the user answers a request.
    val cameraPermissionState = rememberPermissionState(
        Manifest.permission.CAMERA
    )
    val isCameraAccessGiven = cameraPermissionState.status.isGranted
    val cameraPermissionShouldShowRationale = cameraPermissionState.status.shouldShowRationale
    
    // Storage state is created on every API level, but its result only matters at Android P (API
    // 28) and below. Above that it is ignored.
    val writeStoragePermissionState = rememberPermissionState(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    val isStorageAccessGiven = writeStoragePermissionState.status.isGranted
    val storagePermissionShouldShoWRationale = writeStoragePermissionState.status.shouldShowRationale
    
    // Branches are tried in order and the first match wins, so camera access is always settled
    // before storage is looked at.
    when {
        isCameraAccessGiven && (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || isStorageAccessGiven) -> onPermissionGiven(
            modifier
        )
        cameraPermissionShouldShowRationale                                                            -> onShowCameraAccessRationale(
            cameraPermissionState::launchPermissionRequest
        )
        // Keyed on Unit, the request launches once when this branch enters composition, not on
        // every recomposition. The denied content with its settings action is shown meanwhile.
        isCameraAccessGiven.not() && cameraPermissionShouldShowRationale.not()                          -> {
            LaunchedEffect(key1 = Unit) {
                cameraPermissionState.launchPermissionRequest()
            }
            onCameraAccessDenied(onSettingsActionClick)
        }
        // Only reached with camera access granted, since both denied-camera cases are handled
        // above.
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && storagePermissionShouldShoWRationale -> {
            onShowStorageAccessRationale(writeStoragePermissionState::launchPermissionRequest)
        }
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && isStorageAccessGiven.not() && storagePermissionShouldShoWRationale.not() -> {
            LaunchedEffect(key1 = Unit) {
                writeStoragePermissionState.launchPermissionRequest()
            }
            onStoragePermissionDenied(onSettingsActionClick)
        }
    }
}
