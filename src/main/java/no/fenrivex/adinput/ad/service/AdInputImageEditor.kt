/*
 * Keeps an ad's images as string-keyed maps: entries for uploads still running sit in
 * pendingImageValues, and finished images with url, width and height sit in imageValues. Each
 * upload runs through queryHandler.uploadBitmap, and every success or error ends in
 * imageUploadDone. That call drops one pending entry, reports per-source counts once nothing is
 * pending, and calls saveAction. Description edits, reordering and deletion change imageValues in
 * place and then call saveAction. putImageValues and setValues move the list in and out of a map
 * keyed by IMAGE_WIDGET_ID.
 */
package no.fenrivex.adinput.ad.service

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.Observable
import java.util.Collections
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.camera.PictureEvent
import no.fenrivex.android.ui.util.camera.PictureResult
import no.fenrivex.android.ui.util.camera.PictureSource
import no.fenrivex.android.ui.util.camera.UploadImageQueryHandler
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.CameraTracking

@StabilityInferred(parameters = 0)
class AdInputImageEditor(
    private val queryHandler: UploadImageQueryHandler,
    private val context: Context?,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adId: Long,
    private val saveAction: (Long) -> Unit,
) {
    /**
     * Counts pictures since the last tracking report, split by source; trackImageUploadDone resets
     * each one to zero after reporting it.
     */
    private var cameraImagesUploaded = 0
    private var galleryImagesUploaded = 0

    /**
     * Finished images, whose positions are the indexes used by updateDescription, reorder,
     * deleteImage and getDescription.
     */
    val imageValues = mutableListOf<MutableMap<String, Any>>()

    val pendingImageValues = mutableListOf<MutableMap<String, Any>>()


    /**
     * A null map is left untouched; otherwise the live list itself is stored, so later changes to
     * imageValues show through destinationMap.
     */
    fun putImageValues(destinationMap: MutableMap<String, Any>?) {
        destinationMap?.apply {
            if (containsKey(IMAGE_WIDGET_ID)) {
                remove(IMAGE_WIDGET_ID)
            }
            put(IMAGE_WIDGET_ID, imageValues)
        }
    }

    @SuppressLint("CheckResult")
    fun addUploadingBitmap(uploadUrl: String, pictureEvent: PictureEvent, dirtyAction: () -> Unit) {
        val map = createImageMap()
        // The pending entry is added before subscribing, so dirtyAction and any early completion
        // already see it.
        pendingImageValues.add(map)
        dirtyAction()

        pictureEvent.observable
            .filter { pendingImageValues.contains(map) }
            .doOnNext {
                when (pictureEvent.pictureSource) {
                    PictureSource.GALLERY -> galleryImagesUploaded += 1
                    PictureSource.CAMERA -> cameraImagesUploaded += 1
                    else -> {
                        // Don't count other image flows
                    }
                }
            }.subscribeToImageUpload(uploadUrl, map)
    }

    @SuppressLint("CheckResult")
    fun addUploadingBitmapsFromCamera(uploadUrl: String, bitmaps: List<Uri>, dirtyAction: () -> Unit) {
        // Every uri is counted up front as a camera picture, before any upload finishes.
        cameraImagesUploaded += bitmaps.size
        val map = createImageMap()

        Observable.fromIterable(bitmaps)
            .doOnNext {
                // Each uri adds a copy of the template that compares equal to map, so each
                // completion removes one of them; with 3 uris, 3 equal entries are pending, and
                // the third completion empties the list and fires tracking.
                pendingImageValues += map.toMutableMap()
                dirtyAction()
            }
            .subscribeToImageUpload(uploadUrl, map)
    }

    /**
     * Template for new entries, holding only type and an empty description; url, width and height
     * are added on success.
     */
    private fun createImageMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["type"] = "image/jpeg"
        map["description"] = ""
        return map
    }

    @SuppressLint("CheckResult")
    private fun Observable<Uri>.subscribeToImageUpload(uploadUrl: String, image: Map<String, Any>) {
        // Each emitted uri is uploaded through the handler's transformer; in RxJava an error ends
        // the stream, so uris after a failure in the same observable are not uploaded.
        this.compose(queryHandler.uploadBitmap(uploadUrl, null, true))
            .subscribe(
                { imageResult -> imageUploadDone(imageResult, image) },
                { e ->
                    AssertUtils.sendCriticalException(e)
                    // A failure still clears one pending entry and saves, with nothing added to
                    // imageValues, and shows a short failure toast.
                    imageUploadDone(null, image)
                    Toast.makeText(context, no.fenrivex.adinput.R.string.ad_editor_picture_upload_failure, Toast.LENGTH_SHORT).show()
                },
            )
    }

    private fun imageUploadDone(imageResult: PictureResult?, image: Map<String, Any>) {
        imageResult?.let { result ->
            val map = image.toMutableMap()
            // Throws if the result has no location.
            map["url"] = result.location!!
            map["width"] = result.width
            map["height"] = result.height
            imageValues.add(map)
        }

        pendingImageValues.remove(image)
        // Tracking fires only when no upload from any batch is still pending.
        if (pendingImageValues.size == 0) {
            trackImageUploadDone()
        }
        saveAction(0)
    }

    private fun trackImageUploadDone() {
        if (galleryImagesUploaded > 0) {
            pulseTrackerHelper.track(CameraTracking.trackUploadPicturesFromGallery(adId, galleryImagesUploaded))
            galleryImagesUploaded = 0
        }
        if (cameraImagesUploaded > 0) {
            pulseTrackerHelper.track(CameraTracking.trackUploadPicturesFromCamera(adId, cameraImagesUploaded))
            cameraImagesUploaded = 0
        }
    }

    fun updateDescription(position: Int, description: String) {
        // An invalid position throws here, unlike getDescription, which catches it.
        imageValues[position]["description"] = description
        // Passes 750 where the other edits pass 0.
        saveAction(750L)
    }

    fun getDescription(position: Int): String? {
        return try {
            // An out-of-range position is reported and returns null; a stored value that is not a
            // String would throw.
            imageValues[position]["description"] as String?
        } catch (e: IndexOutOfBoundsException) {
            AssertUtils.sendCriticalException(e)
            null
        }
    }

    /**
     * Moves one item with adjacent swaps: origin 3, destination 1 swaps (3,2) then (2,1), so the
     * item lands at 1 and the old items 1 and 2 move to 2 and 3. Equal positions swap nothing but
     * still save.
     */
    fun reorder(origin: Int, destination: Int) {
        if (origin > destination) {
            for (i in origin downTo destination + 1) {
                Collections.swap(imageValues, i, i - 1)
            }
        } else if (origin < destination) {
            for (i in origin until destination) {
                Collections.swap(imageValues, i, i + 1)
            }
        }
        saveAction(0)
    }

    fun deleteImage(position: Int) {
        imageValues.removeAt(position)
        saveAction(0)
    }

    fun setValues(values: Map<String, Any?>) {
        if (values.containsKey(IMAGE_WIDGET_ID)) {
            // The cast is unchecked; a missing key clears the list. commit is false, so nothing is
            // saved.
            setImageValues(values[IMAGE_WIDGET_ID] as List<MutableMap<String, Any>>, false)
        } else {
            setImageValues(emptyList(), false)
        }
    }

    fun setImageValues(values: List<MutableMap<String, Any>>, commit: Boolean) {
        // Compares by content, so an equal list changes nothing and skips the save.
        if (values != imageValues) {
            imageValues.clear()
            imageValues.addAll(values)
            if (commit) {
                saveAction(0)
            }
        }
    }

    companion object {
        const val IMAGE_WIDGET_ID = "multi_image"
    }
}
