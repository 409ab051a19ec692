/*
 * Keeps the image list for one ad being edited: finished images as maps in imageValues and
 * in-flight uploads in pendingImageValues. addUploadingBitmapImage counts images per source,
 * queues one copy of a template map per Uri and sends the Uris through the query handler's upload
 * transformer. Each result or error goes to imageUploadDone, which stores a finished image, drops
 * one pending entry and calls saveAction. When the pending list empties, the per-source counts are
 * sent to the tracker. Description edits, reordering, deletion and replacement change imageValues
 * directly and call saveAction; putImageValues exposes the list under IMAGE_WIDGET_ID.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import android.annotation.SuppressLint
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.CameraTracking
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.camera.utils.UploadImageQueryHandler
import java.util.Collections

class AdInputImageEditor(
    private val queryHandler: UploadImageQueryHandler,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adId: Long,
    private val saveAction: (Long) -> Unit
) {

    companion object {
        const val IMAGE_WIDGET_ID = "multi_image"
    }

    val disposables = CompositeDisposable()

    // the image table contains all the **complete** images that should be stored
    val imageValues = mutableListOf<MutableMap<String, Any>>()
    /**
     * Holds one entry per Uri still uploading; all entries from one call are equal copies of the
     * same template, so removal by equality takes out one at a time.
     */
    val pendingImageValues = mutableListOf<MutableMap<String, Any>>()

    /**
     * Per-source counts for the current batch; they are added to when uploads start and reset
     * after tracking.
     */
    private var galleryImagesUploaded = 0
    private var cameraImagesUploaded = 0
    private var importImagesUploaded = 0

    /**
     * Stores the live imageValues list itself rather than a copy, so later edits show in the
     * destination map; a null map is ignored.
     */
    fun putImageValues(destinationMap: MutableMap<String, Any?>?) {
        destinationMap?.let { map ->
            if (map.containsKey(IMAGE_WIDGET_ID)) {
                map.remove(IMAGE_WIDGET_ID)
            }
            map[IMAGE_WIDGET_ID] = imageValues
        }
    }

    @SuppressLint("CheckResult")
    internal fun addUploadingBitmapImage(bitmaps: List<Uri>, pictureSource: PictureSource): Observable<PictureResult> {
        when(pictureSource) {
            PictureSource.GALLERY -> galleryImagesUploaded += bitmaps.size
            PictureSource.CAMERA -> cameraImagesUploaded += bitmaps.size
            PictureSource.IMPORT -> importImagesUploaded += bitmaps.size
        }
        val image = createImageMap()
        // Pending entries are added lazily as each Uri is emitted, so nothing is queued until the
        // returned Observable is subscribed.
        val bitmapObservable = Observable.fromIterable(bitmaps).doOnNext {
            pendingImageValues.add(image.toMutableMap())
        }

        return subscribeToImageUpload(image, bitmapObservable)
    }

    private fun createImageMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["type"] = IMAGE_JPG_TYPE
        map["description"] = ""
        return map
    }

    @SuppressLint("CheckResult")
    private fun subscribeToImageUpload(image: Map<String, Any>, observable: Observable<Uri>)
            : Observable<PictureResult> {
        // Upload target is built from the gateway server and adId, with a routing header map
        // passed alongside.
        val uploadUrl = AppEnvironment.gwServer + "ad/bap/$adId/upload"
        val routingInfo = mapOf(
            "FINN-GW-SERVICE" to "APPS-ADINPUT"
        )
        return observable.compose(
            queryHandler.uploadBitmap(
                uploadUrl,
                routingInfo,
                true
            )
        )
            .doOnNext { imageResult ->
                imageUploadDone(imageResult, image)
            }
            .doOnError { exception ->
                AssertUtils.sendCriticalException(exception)
                // An error still goes through imageUploadDone with no result, so one pending entry
                // is removed and saveAction still runs.
                imageUploadDone(null, image)
            }
    }

    /**
     * Completed images get width, height and path copied onto a fresh map from the template;
     * pendingImageValues.remove(image) drops the first equal entry, which works because all
     * pending copies have the same content.
     */
    private fun imageUploadDone(imageResult: PictureResult?, image: Map<String, Any>) {
        imageResult?.let {
            val done = image.toMutableMap()
            done["width"] = it.width
            done["height"] = it.height
            done["path"] = it.imagePath!!
            imageValues.add(done)
        }

        pendingImageValues.remove(image)
        if (pendingImageValues.size == 0) {
            trackImageUploadDone()
        }
        // Every completion triggers saveAction(0), while updateDescription passes 750.
        saveAction(0)
    }

    /**
     * Only gallery and camera counts are reported and reset here; importImagesUploaded keeps its
     * value.
     */
    private fun trackImageUploadDone() {
        if (galleryImagesUploaded > 0) {
            pulseTrackerHelper.track(
                CameraTracking.trackUploadPicturesFromGallery(
                    adId, galleryImagesUploaded
                )
            )
            galleryImagesUploaded = 0
        }
        if (cameraImagesUploaded > 0) {
            pulseTrackerHelper.track(
                CameraTracking.trackUploadPicturesFromCamera(
                    adId, cameraImagesUploaded
                )
            )
            cameraImagesUploaded = 0
        }
    }

    fun updateDescription(position: Int, description: String) {
        imageValues[position]["description"] = description
        saveAction(750)
    }

    fun getDescription(position: Int): String?{
        return try {
            imageValues[position]["description"] as String?
        } catch (e: IndexOutOfBoundsException) {
            AssertUtils.sendCriticalException(e)
            null
        }
    }

    /**
     * Moves one item by adjacent swaps, shifting those in between; for example [A,B,C,D] with
     * reorder(3,1) swaps 3↔2 then 2↔1, giving [A,D,B,C]. Equal indices swap nothing but still
     * save.
     */
    fun reorder(origin: Int, destination: Int) {
        if (origin > destination) {
            for (i in origin downTo destination + 1) {
                Collections.swap(imageValues, i, i - 1)
            }
        } else {
            for (i in origin..destination - 1) {
                Collections.swap(imageValues, i, i + 1)
            }
        }
        saveAction(0)
    }

    fun deleteImage(position: Int) {
        imageValues.removeAt(position)
        saveAction(0)
    }

    /**
     * A missing key clears the list; the value is cast unchecked, so a different type fails only
     * when it is used.
     */
    fun setValues(values: Map<String, Any?>) {
        if (values.containsKey(IMAGE_WIDGET_ID)) {
            @Suppress("UNCHECKED_CAST")
            setImageValues(values[IMAGE_WIDGET_ID] as List<MutableMap<String, Any>>, false)
        } else {
            setImageValues(emptyList(), false)
        }
    }

    /**
     * Lists are compared by content, so an equal list changes nothing and skips saving even when
     * commit is true; otherwise each map is copied into a mutable one.
     */
    fun setImageValues(values: List<Map<String, Any>>, commit: Boolean) {
        if (values != imageValues) {
            imageValues.clear()
            imageValues.addAll(values.map { it.toMutableMap() })
            if (commit) {
                saveAction(0)
            }
        }
    }

}
private const val IMAGE_JPG_TYPE = "image/jpeg"
