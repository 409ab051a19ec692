/*
 * Builds a full-screen CameraX screen in Compose, driven entirely by the state and callbacks of
 * FinnCameraViewModel. FinnCamera hides the status bar, lets CameraPermissionHandling decide
 * between rationale, denial and preview content, and overlays a cancel button. Once permission is
 * given, FinnCameraPreview binds a Preview and a remembered ImageCapture to the lifecycle and
 * rebinds or reconfigures them as lens, aspect ratio or flash change in the collected state. User
 * actions never touch CameraX state directly; they call the view model, whose new state then
 * re-triggers the matching effects here.
 */
package no.fenrivex.camera

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.guava.await
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.androidutils.getAppName
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.camera.composables.BottomControls
import no.fenrivex.camera.composables.CameraPermissionDenied
import no.fenrivex.camera.composables.CameraPermissionHandling
import no.fenrivex.camera.composables.NeedsPermissionForCameraRationale
import no.fenrivex.camera.composables.NeedsPermissionForStorageRationale
import no.fenrivex.camera.composables.StoragePermissionDenied
import no.fenrivex.camera.composables.FinnPreview
import no.fenrivex.camera.composables.OnCloseCameraDialog
import no.fenrivex.camera.composables.TopControls
import no.fenrivex.camera.model.FlashState
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.camera.utils.takePhoto
import theme.FinnTheme

/**
 * A full-screen Camera composable that takes up all the content it is given
 *
 * It will handle camera permissions, show the camera preview, allow photos to be taken and
 * deleted.
 *
 * @param finnCameraViewModel to handle reconfiguration and taking pictures
 */
@Composable
fun FinnCamera(finnCameraViewModel: FinnCameraViewModel) {
    val systemUiController = rememberSystemUiController()
    // Hide the status bar while the camera is shown
    DisposableEffect(systemUiController) {
        systemUiController.isStatusBarVisible = false
        // Restores the status bar when FinnCamera leaves composition or the controller instance
        // changes, so the rest of the app never stays full-screen.
        onDispose {
            systemUiController.isStatusBarVisible = true
        }
    }
    // The cancel button sits bottom-left in landscape and top-left in portrait.
    val alignment = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Alignment.BottomStart
    } else {
        Alignment.TopStart
    }
    // Which lambda runs depends on the permission outcome; the camera is only bound once the
    // permission-given branch composes FinnCameraPreview.
    CameraPermissionHandling(
        onSettingsActionClick = finnCameraViewModel::goToSettingsClicked,
        onPermissionGiven = { FinnCameraPreview(finnCameraViewModel = finnCameraViewModel) },
        onShowCameraAccessRationale = { NeedsPermissionForCameraRationale(it) },
        onCameraAccessDenied = { CameraPermissionDenied(it) },
        onShowStorageAccessRationale = { NeedsPermissionForStorageRationale(it) },
        onStoragePermissionDenied = { StoragePermissionDenied(it) },
    )
    // Composed outside CameraPermissionHandling, so the cancel button is present whichever
    // permission branch is shown.
    Box(modifier = Modifier.fillMaxSize()) {
        FinnBorderlessButton(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .align(alignment),
            style = ButtonStyle.Secondary(ButtonSize.Small),
            text = stringResource(id = R.string.cancel_button),
            onClick = finnCameraViewModel::onCancelClicked,
        )
    }
}

@Composable
private fun FinnCameraPreview(
    finnCameraViewModel: FinnCameraViewModel,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same view, and therefore the same surface provider, survives
    // recompositions and camera rebinds; clipToOutline keeps the rendered frames inside the view's
    // outline.
    val previewView = remember {
        PreviewView(context).apply { clipToOutline = true }
    }
    // One ImageCapture instance is shared by the binding effect, the flash and crop effects and
    // takePhoto, so settings applied here reach the use case that actually shoots.
    val imageCapture: ImageCapture = remember { ImageCapture.Builder().build() }
    val contentResolver: ContentResolver = context.contentResolver
    val uiState by finnCameraViewModel.state.collectAsState()

    // Reruns whenever lens or aspect ratio change, building a fresh Preview and ViewPort but
    // reusing imageCapture, which is why everything is unbound first.
    LaunchedEffect(
        key1 = uiState.lensFacing,
        key2 = uiState.aspectRatio,
    ) {
        val preview = Preview.Builder().build()
        val lensFacingInt = when (uiState.lensFacing) {
            LensFacing.Front -> CameraSelector.LENS_FACING_FRONT
            LensFacing.Back -> CameraSelector.LENS_FACING_BACK
        }
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacingInt)
            .build()

        // Suspends this effect until the provider future completes, using the coroutines Guava
        // bridge.
        val cameraProvider = ProcessCameraProvider.getInstance(context).await()

        // The rational from the selected aspect ratio is applied through the group to both preview
        // and capture, so the photo matches the framed area; rotation is fixed at ROTATION_0.
        val viewPort = ViewPort
            .Builder(uiState.aspectRatio.rational, Surface.ROTATION_0)
            .build()

        // Add required usecases to this group to ensure the view port is applied to them all
        val useCaseGroup = UseCaseGroup.Builder()
            .addUseCase(preview)
            .addUseCase(imageCapture)
            .setViewPort(viewPort)
            .build()

        // Detaches the previous binding so imageCapture can join the new use case group without
        // staying bound to the old camera.
        cameraProvider.unbindAll()

        // If no camera matches the requested lens, binding throws IllegalArgumentException; the
        // fallback tries the default front camera, then the default back one, and only logs when
        // neither exists. For example, asking for Back on a front-only device binds the front
        // camera.
        try {
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                useCaseGroup,
            )
        } catch (e: IllegalArgumentException) {
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    CameraSelector.DEFAULT_FRONT_CAMERA,
                    useCaseGroup,
                )
            } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    useCaseGroup,
                )
            } else {
                NmpLog.e(this, "No camera available")
            }
        }
        // Runs after the try block, so the preview is connected even when a fallback camera was
        // bound.
        preview.setSurfaceProvider(previewView.surfaceProvider)
    }

    // Also runs on first composition, so the initial flash state is applied before any photo is
    // taken.
    LaunchedEffect(key1 = uiState.flashState) {
        val flashMode = when (uiState.flashState) {
            FlashState.Off -> ImageCapture.FLASH_MODE_OFF
            FlashState.On -> ImageCapture.FLASH_MODE_ON
            FlashState.Automatic -> ImageCapture.FLASH_MODE_AUTO
        }
        imageCapture.flashMode = flashMode
    }

    // Keyed only on aspect ratio, so a flash change does not reset the crop and a lens change does
    // not reapply it.
    LaunchedEffect(key1 = uiState.aspectRatio) {
        imageCapture.setCropAspectRatio(uiState.aspectRatio.rational)
    }

    // One content lambda is reused so the controls and preview appear in the same order whether
    // laid out as a Row or a Column.
    val cameraPreviewContent = @Composable {
        // Flash is offered only for the back lens.
        TopControls(
            flashState = uiState.flashState,
            flashAvailable = uiState.lensFacing == LensFacing.Back,
            onToggleFlashStateClicked = finnCameraViewModel::toggleFlashState,
            onConfirmClicked = finnCameraViewModel::onConfirmClicked,
        )
        FinnPreview(
            previewView = previewView,
            showGrid = uiState.showGrid,
            aspectRatio = uiState.aspectRatio,
            lensFacing = uiState.lensFacing,
            onGridToggled = finnCameraViewModel::toggleGrid,
            onAspectRatioToggled = finnCameraViewModel::toggleAspectRatio,
        )
    }

    val preModifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
    // In landscape the top controls and preview sit side by side; in portrait they stack
    // vertically, both starting at the top-left.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(modifier = preModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            cameraPreviewContent.invoke()
        }
    } else {
        Column(modifier = preModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            cameraPreviewContent.invoke()
        }
    }
    // The shutter saves through takePhoto on the main executor and reports each saved URL to the
    // view model, which feeds it back as photoUrls; deleting wraps the single URL into a
    // one-element set.
    BottomControls(
        photoUrls = uiState.photoUrls,
        isShutterEnabled = uiState.isMultiplePhotosMode,
        isFrontCameraActive = uiState.lensFacing == LensFacing.Front,
        finnImageLoader = FinnImageLoader(context),
        onShutterButtonClicked = {
            takePhoto(
                imageCapture = imageCapture,
                contentResolver = contentResolver,
                executor = ContextCompat.getMainExecutor(context),
                appName = context.getAppName(),
                onPhotoSaved = finnCameraViewModel::addPhotoUrl
            )
        },
        onDeleteImage = { photoUrl ->
            finnCameraViewModel.deletePhotos(setOf(photoUrl))
        },
        toggleLensFacing = finnCameraViewModel::toggleLensFacing,
    )
    // The dialog is shown only while the view model's state asks for it; confirming or dismissing
    // is handled entirely by the view model.
    if (uiState.showCancelDialog) {
        OnCloseCameraDialog(
            onConfirmCancel = finnCameraViewModel::onCancelConfirmed,
            onDismissCancel = finnCameraViewModel::hideCancelDialog
        )
    }
}
