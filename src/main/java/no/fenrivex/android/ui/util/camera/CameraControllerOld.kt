/*
 * Wraps the Capturandro library as a Controller that imports images from the gallery, the camera
 * or a shared Uri, and passes each result to one registered callback as a PictureEvent. The host
 * forwards lifecycle, activity-result and permission-result calls, and Capturandro needs onCreate
 * and onSaveInstanceState to keep its state across recreation. A camera import first checks the
 * CAMERA permission. If it is missing, the request is made with the event's request code, and
 * onRequestPermissionsResult maps that code back to an event and retries the import. Capturandro's
 * callback is posted through a Handler, so the callback runs on the Handler's thread rather than
 * inside the library call.
 */
package no.fenrivex.android.ui.util.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.birkett.controllers.Controller
import io.reactivex.disposables.Disposable
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.androidutils.toast
import no.fenrivex.styles.R
import no.ralrizo.capturandro.Capturandro
import no.ralrizo.capturandro.CapturandroException

/**
 * Passed to every Capturandro import call as its size argument.
 */
private const val MAX_CAPTURE_IMAGE_SIZE = 1600

@Deprecated("Deprecated CameraController that uses Capturando. Use FinnCamera instead if possible.")
class CameraControllerOld(private val activity: FragmentActivity) : Controller() {
    private var disposable: Disposable? = null
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the controller.
     */
    private val handler = Handler()
    private val maxCaptureSize = MAX_CAPTURE_IMAGE_SIZE

    // Capture states: 1 = gallery, 2 = camera, 3 = imported from uri
    private val capturandro = Capturandro(activity, { state, imageUri ->
        handler.post {
            // Gallery (1) and imported Uri (3) both report GALLERY, so a consumer cannot tell a
            // shared image from a picked one. Any other state is dropped.
            when (state) {
                1,
                3 -> pictureEventHandler?.invoke(PictureEvent(imageUri, PictureSource.GALLERY))
                2 -> pictureEventHandler?.invoke(PictureEvent(imageUri, PictureSource.CAMERA))
            }
        }
    }, "${activity.applicationContext.packageName}.fileprovider")

    /**
     * Stays null until setEventHandler is called, and any result that arrives before then is
     * dropped. The Capturandro lambda reads this field only when a result arrives, so declaring it
     * after capturandro is fine.
     */
    private var pictureEventHandler: ((PictureEvent) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        capturandro.onCreate(savedInstanceState)
    }

    override fun onStop() {
        disposable?.dispose()
        // Keeps the settings dialog from outliving the visible activity.
        permissionDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only CapturandroException is reported and shown as a toast. Other exceptions propagate
        // to the host.
        try {
            capturandro.onActivityResult(activity, requestCode, resultCode, data)
        } catch (ex: CapturandroException) {
            AssertUtils.sendCriticalException(ex)
            activity.toast(R.string.image_capture_error)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        capturandro.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only codes 1 and 2 map to an event, so a permission result for a shared import (code 3)
        // or an unrelated code is ignored.
        val importEvent = createEventForCode(requestCode)
        importEvent?.run {
            if (importEvent is ImageImportEvent.Camera) {
                // Scans by index because the permissions and grantResults arrays are parallel. For
                // example, code 2 with [CAMERA] and [DENIED] takes the denial path and skips the
                // retry.
                for (index in permissions.indices) {
                    if (permissions[index] == Manifest.permission.CAMERA) {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED){
                            handleCameraPermissionDenied(importEvent)
                            return
                        }
                    }
                }
            }
            // For a camera event, this re-enters handleImageImport, which checks the permission
            // again before launching the camera. Multiselect uses its default of true.
            handleImageImport(importEvent)
        }
    }

    fun setEventHandler(handler: (PictureEvent) -> Unit) {
        pictureEventHandler = handler
    }

    /**
     * Import an image from either Gallery, Camera or sharing.
     * Result is captured and passed back using setEventHandler
     * @param event contains the location to pick image from
     */
    fun handleImageImport(event: ImageImportEvent, multiselect: Boolean = true) {
        if (event is ImageImportEvent.Gallery) {
            capturandro.importImageFromGallery(activity, event.requestCode, maxCaptureSize, multiselect)
        } else if (event is ImageImportEvent.Camera) {
            // A missing permission leads to a system request with the event's code, and the import
            // resumes in onRequestPermissionsResult.
            val permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)

            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                capturandro.importImageFromCamera(activity, event.requestCode, maxCaptureSize)
            } else {
                val requestPermissions = arrayOf(Manifest.permission.CAMERA)
                ActivityCompat.requestPermissions(activity, requestPermissions, event.requestCode)
            }
        } else if (event is ImageImportEvent.Shared) {
            capturandro.importImageFromUri(activity, event.imageUri, maxCaptureSize, event.requestCode)
        }
    }

    private var permissionDialog: AlertDialog? = null
    private fun handleCameraPermissionDenied(importEvent: ImageImportEvent) {
        val shouldShowCameraPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
        // The dialog appears only when Android reports no rationale is needed after a denial,
        // which usually means the user chose not to be asked again. Otherwise the denial is
        // silent.
        if (!shouldShowCameraPermission) {
            // Dismisses any earlier dialog so repeated denials don't stack dialogs.
            permissionDialog?.dismiss()
            permissionDialog = FinnAlertDialogBuilder(activity)
                    .setMessage(R.string.camera_permission_dialog_message)
                    .setNegativeButton(no.fenrivex.dna.R.string.back, null)
                    .setPositiveButton(no.fenrivex.dna.R.string.settings) { _, _ ->
                        activity.goToAppSettings(importEvent.requestCode)
                    }.create()
            permissionDialog?.show()
        }
    }

    private fun createEventForCode(requestCode: Int): ImageImportEvent? {
        return when (requestCode) {
            // Builds throwaway instances just to read their fixed codes: 1 gives Gallery and 2
            // gives Camera.
            ImageImportEvent.Gallery().requestCode -> ImageImportEvent.Gallery()
            ImageImportEvent.Camera().requestCode -> ImageImportEvent.Camera()
            else -> null
        }
    }

    /**
     * The fixed codes serve as both permission and activity request codes, so they must not clash
     * with other codes used by the host.
     */
    sealed class ImageImportEvent(val requestCode: Int) {
        class Gallery : ImageImportEvent(1)
        class Camera : ImageImportEvent(2)
        class Shared(val imageUri: Uri) : ImageImportEvent(3)
    }
}
