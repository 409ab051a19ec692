/*
 * Holds the building blocks of the camera screen: the tip box, the viewfinder, the dialog for an
 * enlarged photo, the capture call and preview helpers. State flows in from ViewState and
 * ZoomButtonState, and user actions flow back out through callbacks. takePhoto writes the shot
 * into MediaStore and reports its uri on the main thread.
 */
package no.fenrivex.recommerce.camera.ui

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.composables.ImageDetailDialog
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.BasicCameraViewFinder
import no.fenrivex.recommerce.camera.ui.composables.RotationState
import no.fenrivex.recommerce.camera.ui.composables.animateRotation
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The AI box above the viewfinder: the current tip, with its title when it has one. It shows only
 * while the camera may be used and there is a tip.
 */
@Composable
internal fun CameraHeader(
    viewState: ViewState,
    rotationState: RotationState,
    cameraPermission: Boolean,
) {
    // The angle is animated from rotationState, so the texts turn with the device while the screen
    // itself stays in portrait.
    val rotation by animateRotation(rotationState)
    val tip = viewState.currentTip
    // All three conditions must hold. Without permission the box stays hidden even when there is a
    // tip, and a null tip hides it even in AI mode.
    AnimatedVisibility(visible = cameraPermission && viewState.usingAiMode && tip != null) {
        // The padding before the background gives an outer margin, and the padding after it insets
        // the text. rotate comes after the background, so only the texts turn and the tinted box
        // stays still.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2)
                .background(WarpTheme.colors.background.subtle)
                .padding(WarpTheme.dimensions.space2)
                .rotate(rotation),
        ) {
            // The title line is left out when the tip has none.
            tip?.title?.let { WarpText(text = it, style = WarpTextStyle.BodyStrong) }
            // The safe call is still needed because AnimatedVisibility keeps composing this
            // content during its exit animation, after tip may already have turned null.
            tip?.let { WarpText(text = it.text, style = WarpTextStyle.Body) }
        }
    }
}

/**
 * The viewfinder once the camera may be used; composing it tells the caller the permission is
 * there.
 */
@Composable
internal fun CameraViewContent(
    imageCapture: ImageCapture,
    rotationState: RotationState,
    zoomButtonState: ZoomButtonState,
    onCameraInternalZoomStateChanged: (zoomLevel: Float) -> Unit,
    updateMinZoom: (minZoom: Float) -> Unit,
    onCameraPermissionGiven: (Boolean) -> Unit,
) {
    // Zoom flows both ways here. deviceZoom goes down to the viewfinder, and the camera's own zoom
    // and its minimum zoom come back through the two callbacks.
    BasicCameraViewFinder(
        imageCapture = imageCapture,
        rotationState = rotationState,
        forceCameraZoom = zoomButtonState.deviceZoom,
        onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
        updateMinZoom = updateMinZoom,
    )
    // This runs on every composition of this function, not once, so the receiver gets true
    // repeatedly and must treat repeats as harmless.
    onCameraPermissionGiven(true)
}

/**
 * The tapped photo in full size, with a button to delete it.
 */
@Composable
internal fun selectedPhotoContent(
    selectedPhoto: PhotoDone,
    imageLoader: FinnImageLoader,
    onPhotoUnselected: () -> Unit,
    onPhotoRemoved: (Photo) -> Unit,
) {
    // Deleting removes the photo first and then closes the dialog; dismissing only closes it.
    ImageDetailDialog(
        photoUri = selectedPhoto.uri,
        finnImageLoader = imageLoader,
        onDismissDialog = onPhotoUnselected,
        onDeleteImage = {
            onPhotoRemoved(selectedPhoto)
            onPhotoUnselected()
        },
    )
}

/**
 * Captures a photo into the device's pictures and hands over its uri once it is saved.
 */
internal fun takePhoto(
    imageCapture: ImageCapture,
    contentResolver: ContentResolver,
    context: Context,
    onPhotoSaved: (Uri) -> Unit,
) {
    val contentValues = ContentValues().apply {
        // The name carries the current time in milliseconds, so shots taken in different
        // milliseconds get distinct names.
        put(MediaStore.MediaColumns.DISPLAY_NAME, "recommerce_${System.currentTimeMillis()}")
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
    }
    // The output goes through the content resolver into shared external image storage, so the
    // photo becomes a MediaStore entry rather than an app-private file.
    val outputOptions = ImageCapture.OutputFileOptions
        .Builder(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        .build()
    // Callbacks run on the main executor, so onPhotoSaved may touch UI state directly.
    imageCapture.takePicture(
        outputOptions,
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // savedUri can be null. In that case nothing is handed on and the caller never
                // hears of the shot.
                outputFileResults.savedUri?.let(onPhotoSaved)
            }

            override fun onError(exception: ImageCaptureException) {
                // A failed capture is only reported; onPhotoSaved is not called.
                AssertUtils.sendException(exception)
            }
        },
    )
}

/**
 * It is composable because it needs LocalContext; it is meant for previews.
 */
@Composable
internal fun PreviewImageLoader(): FinnImageLoader = FinnImageLoader(LocalContext.current)

/**
 * A default state with only the AI mode flag changed, for previews.
 */
internal fun previewViewState(usingAiMode: Boolean): ViewState =
    ViewState.default().copy(usingAiMode = usingAiMode)
