/*
 * Builds a MediaStore insert request and hands it to CameraX, which writes the JPEG and calls back
 * on the given executor. On success the saved Uri goes to onPhotoSaved. On failure the error is
 * only logged, and onPhotoSaved is not called.
 */
package no.fenrivex.camera.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.Executor

/**
 * Takes a photo with [imageCapture] and saves it as a JPEG in the pictures collection, in a folder
 * named after the app. [onPhotoSaved] gets the saved photo's Uri.
 */
internal fun takePhoto(
    imageCapture: ImageCapture,
    contentResolver: ContentResolver,
    executor: Executor,
    appName: String,
    onPhotoSaved: (Uri) -> Unit,
) {
    val contentValues = ContentValues().apply {
        // The display name is IMG_ followed by the capture time in milliseconds, so two captures
        // in the same millisecond get the same name.
        put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}")
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH only exists from Android 10 (Q). Older versions skip it, and the media
        // store places the file in its default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/$appName")
        }
    }
    val outputOptions = ImageCapture.OutputFileOptions.Builder(
        contentResolver,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
    ).build()

    // The callbacks run on the given executor, not necessarily the main thread, so onPhotoSaved
    // must be safe to call from there.
    imageCapture.takePicture(
        outputOptions,
        executor,
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // savedUri can be null; in that case the photo is written but onPhotoSaved is
                // never called.
                outputFileResults.savedUri?.let(onPhotoSaved)
            }

            override fun onError(exception: ImageCaptureException) {
                NmpLog.e("takePhoto", exception)
            }
        }
    )
}
