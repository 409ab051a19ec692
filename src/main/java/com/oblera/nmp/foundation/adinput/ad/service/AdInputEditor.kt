/*
 * Keeps the form values of one ad and sends them to the server as delayed, debounced syncs. Edits
 * go through commit or save, which stamp lastDirty and post delayedSync on the main thread.
 * doNetworkSync then sends a copy of values, with the image values added, together with the
 * current eTag. On success it stores the returned result and runs itself again to send any edits
 * made while the request was in flight. isSaved compares the dirty stamp with the stamp of the
 * last state that was sent. service must be assigned before any save, because save and sync call
 * it.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetData
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import com.oblera.nmp.foundation.adinput.admodel.model.DynamicValue
import io.reactivex.exceptions.CompositeException
import java.io.IOException
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.json.JsonUtils

class AdInputEditor(
    private val repository: AdInputEditorRepository,
    imageQueryHandler: UploadImageQueryHandler,
    var result: AdInputResult,
    val editorParams: AdInputEditorParams,
    var listener: AdInputEditorListener,
    pulseTrackerHelper: PulseTrackerHelper,
    private val onImageUploadError: (AdInputEditorError) -> Unit,
) {

    init {
        NmpLog.i(this, "AdInputEditor created with result eTag '${result.eTag}'.")
    }

    lateinit var service: AdInputService
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Runnables wait here only until the next flush; addToEditorConnectedQueue flushes at once, so
     * each one is posted to the main thread instead of running inline.
     */
    private val editorConnectedQueue = mutableListOf<Runnable>()

    /**
     * Only assigning a whole new map reaches imageEditor; commit writes into the existing map and
     * does not call this setter.
     */
    var values: MutableMap<String, Any?> = mutableMapOf()
        set(value) {
            field = value
            imageEditor.setValues(values)
        }
    var attributePredictions = emptyMap<String, String>()
    var dynamicValues = mutableMapOf<String, DynamicValue>()
    /**
     * Both stamps start at -1, so a new editor counts as saved and hasSynced is false.
     */
    private var lastSync: Long = -1
    private var lastDirty: Long = -1
    var isSyncQueued = false
        private set
    private var syncing = false

    /**
     * True while a request is in flight or any image upload is still pending.
     */
    val isSyncing: Boolean
        get() = syncing || bitmapUploadCount > 0
    private val delayedSync = Runnable {
        isSyncQueued = false
        doNetworkSync()
        service.editorUpdated(this)
        listener.updateSuccess()
    }
    private val delayedDirtyEditor = Runnable {
        listener.updateSuccess()
        service.editorUpdated(this)
    }
    val adId
        get() = result.adId
    /**
     * lastSync takes the lastDirty value captured when a request started. For example: dirty at
     * 1000, sync starts, commit at 1200, success sets lastSync to 1000, so the editor stays
     * unsaved and syncs again.
     */
    val isSaved: Boolean get() = lastDirty == lastSync

    val imageValues get() = imageEditor.imageValues
    /**
     * Image changes call back into autosave, so they use the same debounce as form edits.
     */
    val imageEditor =
        AdInputImageEditor(
            imageQueryHandler,
            pulseTrackerHelper,
            adId
        ) { delay -> autosave(delay) }
    val bitmapUploadCount: Int
        get() = imageEditor.pendingImageValues.size
    val problemCount: Int
        get() = if (result.metaData.containsKey("violation-count")) (result.metaData["violation-count"] as Number).toInt() else 0

    /**
     * This must stay below the imageEditor declaration, because updateValues assigns values and
     * the setter calls imageEditor.
     */
    init {
        updateValues()
    }

    fun updatePredictedValues(newMap: Map<String, Any>?) {
        if (editorParams.didComeFromRecommerceItemCreationFlow == true) {
            // Drops everything up to the first dot, so "a.b.c" becomes "b.c"; a key with no dot
            // stays whole. A null map gives an empty map, and when the flag is not true the
            // predictions are left as they were.
            attributePredictions = newMap?.map { it.key.substringAfter(".") to it.value.toString() }?.toMap() ?: emptyMap()
        }
    }

    // This method will update result values only when there are no dirty unsaved values
    fun safelyAssignResultValues() {
        if (isSaved) {
            updateValues()
        }
    }

    fun updateValues() {
        // Copying into a new map keeps edits out of result.values. Entries with no name are
        // dropped, and for a duplicate name the last entry wins.
        values = result.values.toMutableMap<String, Any?>()
        if (!Feature.DISABLE_DAVS.isSupported) {
            dynamicValues = result.dynamicValues.filter { it.name != null }.associateBy { it.name!! }.toMutableMap()
        }
    }

    fun commit(key: String, value: Any?, save: Boolean, delay: Long) {
        NmpLog.i(this, "commit $key => $value")

        AssertUtils.assertThat(key.length > 1)

        // A null for a key that is not present is ignored. A null for an existing key keeps the
        // key with a null value. With save false the editor is only marked dirty and no sync is
        // scheduled.
        if (value != null || values.containsKey(key)) {
            values[key] = value
            if (save) {
                autosave(delay)
            } else {
                lastDirty = System.currentTimeMillis()
            }
        }
    }

    /**
     * Autosave syncs only unpublished ads. Published ads are still marked dirty and notified, but
     * wait for manualsave.
     */
    fun autosave(delay: Long) = save(delay, canAutoSave())

    fun manualsave() {
        save(0, true)
    }

    fun save(delay: Long, sync: Boolean) {
        NmpLog.i(this, "autosave $delay")
        // Shared across all editors; the request callbacks decrement it.
        queueSize++
        service.editorUpdated(this)
        lastDirty = System.currentTimeMillis()
        onDirtyEditor()
        if (sync) {
            isSyncQueued = true
            // Remove-then-post restarts the timer on every save. For example, save(500) at t=0 and
            // again at t=300 gives a single sync at about t=800.
            mainThreadHandler.removeCallbacks(delayedSync)
            mainThreadHandler.postDelayed(delayedSync, delay)
        }
    }

    fun canAutoSave(): Boolean = result.notPublished

    fun isNotPublished() = result.notPublished

    fun reorderImages(fromPos: Int, toPos: Int) {
        NmpLog.i(this, "reorderImages $fromPos $toPos")
        imageEditor.reorder(fromPos, toPos)
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    fun handleImageUpload(imageUploadResult: ImageUploadResult) {
        addToEditorConnectedQueue {
            imageEditor.addUploadingBitmapImage(imageUploadResult.uris, imageUploadResult.imageSource)
                .doOnNext {
                    onDirtyEditor()
                }.subscribe({}, { throwable ->
                    if (throwable is CompositeException) {
                        val firstException = throwable.exceptions.firstOrNull()
                        if (firstException is UploadImageQueryHandler.MimeTypeNotSupportedException) {
                            onImageUploadError(
                                AdInputEditorError.UnsupportedMimeType(firstException.mimeType ?: "")
                            )
                        } else if (firstException is IOException) {
                            onImageUploadError(AdInputEditorError.FileOpenError)
                        } else {
                            onImageUploadError(AdInputEditorError.ImageUploadError)
                        }
                    } else {
                        onImageUploadError(AdInputEditorError.ImageUploadError)
                    }
                })
        }
    }

    fun executeEditorConnectedQueue() {
        editorConnectedQueue.forEach { runnable -> mainThreadHandler.post(runnable) }
        editorConnectedQueue.clear()
    }

    fun addToEditorConnectedQueue(runnable: Runnable) {
        editorConnectedQueue.add(runnable)
        executeEditorConnectedQueue()
    }

    fun onDirtyEditor() {
        NmpLog.i(this, "onDirtyEditor() called.")
        mainThreadHandler.removeCallbacks(delayedDirtyEditor)
        // Several dirty calls before the looper runs merge into one notification.
        mainThreadHandler.post(delayedDirtyEditor)
    }

    @JvmOverloads
    fun getValue(key: String?, defaultValue: Any? = null): Any? {
        AssertUtils.assertThat(key != null)
        // A key stored with a null value also returns defaultValue.
        return values[key] ?: defaultValue
    }

    fun doNetworkSync() {
        NmpLog.i(this, "doNetworkSync() called.")
        // Prevents parallel requests and skips sending when nothing is dirty. currentSync fixes
        // which dirty state this request covers.
        if (!syncing && !isSaved) {
            val currentSync = lastDirty
            syncing = true
            val toSync = (JsonUtils.clone(values) as MutableMap<String, Any?>) // new map to avoid concurrent modifications
            // Image values go only into the copy that is sent, never into values.
            imageEditor.putImageValues(toSync)
            NmpLog.i(this, "Sending values for adId '$adId' with etag ${result.eTag}")
            repository.updateAd(
                result.adType,
                result.adId,
                result.eTag,
                toSync,
                object : AdInputQueryHandlerCallback {
                    override fun onSuccess(result: AdInputResult) {
                        onUpdateSuccess(result)
                    }
                    override fun onError(resultMode: FinnResultLayout.FinnResultLayoutMode, httpCode: Int) {
                        NmpLog.e(this, "Sync failure with code '$httpCode'. eTag remains at '${result.eTag}'. Still uploading ${imageEditor.pendingImageValues.size} images")
                        // lastSync is left unchanged here, so the editor stays unsaved and a later
                        // save retries.
                        syncing = false
                        listener.updateFailure(httpCode)
                        onDirtyEditor()
                        queueSize--
                    }

                    fun onUpdateSuccess(response: AdInputResult) {
                        NmpLog.i(this, "Sync success, receiving and storing eTag '${response.eTag}'. Still uploading ${imageEditor.pendingImageValues.size} images")
                        syncing = false
                        // Storing the response means the next request sends the new eTag.
                        result = response

                        lastSync = currentSync
                        // Sends any edits made during the request; if there are none, the else
                        // branch only notifies service.
                        doNetworkSync()
                        listener.updateSuccess()
                        executeEditorConnectedQueue()
                        queueSize--
                    }
                }
            )
        } else {
            if (bitmapUploadCount > 0) {
                // While uploads are pending, this moves lastSync off lastDirty (1000 becomes 999),
                // so the next doNetworkSync sends again. It also runs when skipped because a
                // request is already in flight.
                lastSync--
            }
            service.editorUpdated(this)
        }
    }

    fun deleteImage(position: Int) {
        imageEditor.deleteImage(position)
    }

    fun updateImageCaption(position: Int, description: String) {
        imageEditor.updateDescription(position, description)
    }

    fun getImageCaption(position: Int): String? {
        return imageEditor.getDescription(position)
    }

    /**
     * True once any sync has succeeded with a positive stamp.
     */
    fun hasSynced(): Boolean = lastSync > 0

    fun commitImageValues(imageItemList: List<ImageItem>) {
        imageEditor.setImageValues(ImageWidgetData.createImageItemsMaps(imageItemList), true)
    }

    interface AdInputEditorListener {
        fun updateSuccess()
        fun updateFailure(errorCode: Int?)
    }

    companion object {
        /**
         * One counter shared by every AdInputEditor instance.
         */
        var queueSize = 0
    }

    fun containsValueForKey(key: String, value: String): Boolean {
        return containsValueForKey(values, key, value)
    }

    fun containsValueForKey(obj: Any?, key: String, value: String): Boolean {
        // Searches nested maps and lists depth first. A string found outside a map entry never
        // matches. For example, {"a": [{"k": "v"}]} with key k and value v returns true.
        return when (obj) {
            is Map<*, *> -> obj.entries.any { containsValueForKey(it, key, value) }
            is List<*> -> obj.any { containsValueForKey(it, key, value) }
            is Map.Entry<*, *> -> {
                if (obj.value is String) {
                    matchingEntry(obj, key, value)
                } else {
                    containsValueForKey(obj.value, key, value)
                }
            }
            else -> false
        }
    }

    fun matchingEntry(entry: Map.Entry<*, *>, key: String, value: String): Boolean {
        // Key and value are compared by equality, so a match must be exact.
        return entry.key == key && entry.value == value
    }
}
