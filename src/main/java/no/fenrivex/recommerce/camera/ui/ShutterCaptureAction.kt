package no.fenrivex.recommerce.camera.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import no.fenrivex.androidutils.getAppName
import no.fenrivex.camera.utils.takePhoto

/**
 * Notifies the shutter click and then captures a photo.
 *
 * @param imageCapture The use case used to take the photo
 * @param onPhotoSaved a lambda handed to the capture, receiving the uri of the saved photo
 */
internal class ShutterCaptureAction(
    private val onShutterButtonClicked: () -> Unit,
    private val imageCapture: ImageCapture,
    private val contentResolver: ContentResolver,
    private val context: Context,
    private val onPhotoSaved: (uri: Uri?) -> Unit
) : () -> Unit {

    /**
     * The shutter callback runs before the capture starts, so it never waits on the photo being
     * taken.
     */
    override fun invoke() {
        onShutterButtonClicked()
        capturePhoto()
    }

    private fun capturePhoto() {
        // The capture is given the main executor from the context and receives onPhotoSaved
        // unchanged.
        takePhoto(
            imageCapture,
            contentResolver,
            ContextCompat.getMainExecutor(context),
            getAppName(context),
            onPhotoSaved
        )
    }
}
