/*
 * Holds the editable values of one ad result and batches edits into delayed network updates.
 * commit writes into values and then either marks the editor dirty or calls save. save stamps
 * lastDirty, posts a dirty notification and, when saving is allowed, reschedules delayedSync on
 * the main looper, so only the last save within the delay runs. doNetworkSync sends a clone of
 * values with image values added and the result's ETag. On success it replaces result, sets
 * lastSync to the dirty time captured at send time, and calls itself again to pick up later edits.
 * Image work goes to imageEditor, whose pending uploads keep isSyncing true.
 */
package no.fenrivex.adinput.ad.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.adinput.ad.editor.widget.data.ImageWidgetData
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.model.AdInputResult
import no.fenrivex.adinput.ad.model.DynamicValue
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.camera.PictureEvent
import no.fenrivex.android.ui.util.camera.UploadImageQueryHandler
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.model.FinnCameraResult
import no.fenrivex.json.JsonUtils

/**
 * Works as a wrapper class for [AdInputResult]. Handles network sync. Can queue up several values to later persist to network.
 *
 * Can also handle image upload using [UploadImageQueryHandler].
 */
class AdInputEditor(private val queryHandler: AdInputQueryHandler,
                    imageQueryHandler: UploadImageQueryHandler,
                    context: Context?,
                    var result: AdInputResult,
                    val editorParams: AdInputEditorParams,
                    private val listener: AdInputEditorListener,
                    pulseTrackerHelper: PulseTrackerHelper) {

	/**
	 * Delayed syncs, dirty notifications and queued editor work are all posted to the main looper.
	 */
	private val mainThreadHandler = Handler(Looper.getMainLooper())
	/**
	 * Blocks a second updateAd request while one is in flight; both the success and error
	 * callbacks clear it.
	 */
	private var syncing: Boolean = false;
	var isSyncQueued: Boolean = false
		private set
	private val editorConnectedQueue = mutableListOf<Runnable>()
	/**
	 * Reassigning the map also hands the new map to imageEditor.
	 */
	var values: MutableMap<String, Any?> = LinkedHashMap()
		set(value) {
			field = value
			imageEditor.setValues(values)
		}
	var dynamicValues: Map<String, DynamicValue> = LinkedHashMap()
	/**
	 * lastSync and lastDirty are the times of the last edit the server confirmed and of the last
	 * edit. Equal values mean saved, so a fresh editor with -1 for both counts as saved.
	 */
	private var lastSync: Long = -1
	private var lastDirty: Long = -1
	lateinit var service: AdInputService
	/**
	 * Runs once the save delay ends: it clears the queued flag, tries a sync, then notifies the
	 * service and the listener.
	 */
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
	/**
	 * Image changes call autosave with the delay the image editor passes in.
	 */
	val imageEditor = AdInputImageEditor(imageQueryHandler, context, pulseTrackerHelper, adId) { autosave(it) }

	/**
	 * Must stay below imageEditor, because updateValues assigns values, whose setter calls
	 * imageEditor, and initializers run in declaration order.
	 */
	init {
		updateValues()
	}

	val imageValues : List<Map<String, Any>>
		get() = imageEditor.imageValues

	/**
	 * Saved when no edit has happened since the timestamp captured by the last successful sync.
	 */
	val isSaved: Boolean
		get() = lastDirty == lastSync
	val isSyncing: Boolean
		get() = syncing || bitmapUploadCount > 0
	val adId: Long
		get() = result.adId

	fun canAutoSave(): Boolean {
		return result.notPublished
	}

	val isNotPublished: Boolean
		get() = result.notPublished

	val problemCount: Int
		get() {
			var problemCount = 0
			// A missing violation-count gives 0; a present value must be a Number or the cast
			// throws.
			if (result.metaData.containsKey("violation-count")) {
				problemCount = (result.metaData["violation-count"] as Number).toInt()
			}
			return problemCount
		}

	val bitmapUploadCount: Int
		get() = imageEditor.pendingImageValues.size

	/**
	 * True after a sync has stored an edit timestamp in lastSync; the initial -1 does not count.
	 */
	fun hasSynced(): Boolean {
		return lastSync > 0
	}

	/**
	 * Reloads from result only when nothing is unsynced, so unsynced local edits are kept.
	 */
	fun safelyAssignResultValues() {
		if (isSaved) {
			updateValues()
		}
	}

	private fun updateValues() {
		values = result.values.toMutableMap()
		if (!Feature.DISABLE_DAVS.isSupported) {
			// Dynamic values without a name are dropped and the rest are keyed by name; if a name
			// repeats, the last one wins.
			dynamicValues = result.dynamicValues.filter { it.name != null }.associateBy { it.name as String }.toMutableMap()
		}
	}

	/**
	 * Commit a value for this ad id. Calls [AdInputQueryHandler.updateAd] when syncing.
	 *
	 * @param key the feature that was updated
	 * @param value the value it was updated to
	 * @param save call [.autosave] if true, only mark the editor as dirty if false
	 * @param delay call [.delayedSync] after this many millis if save is true
	 */
	fun commit(key: String, value: Any?, save: Boolean, delay: Long) {
		NmpLog.i(this, "commit $key => $value")
		AssertUtils.assertThat(key.length > 1)

		// Setting null on a key that was never present does nothing: it adds no entry and does not
		// dirty the editor.
		if (value == null && !values.containsKey(key)) {
			return
		}

		values[key] = value

		if (save) {
			autosave(delay)
		} else {
			// Without save the change is only marked dirty and goes out with the sync that a later
			// save triggers.
			lastDirty = System.currentTimeMillis()
		}
	}

	private fun autosave(saveDelay: Long) {
		// For published ads, autosave marks the editor dirty but schedules no sync; only
		// manualsave does.
		save(saveDelay, canAutoSave())
	}

	fun manualsave() {
		save(saveDelay = 0, canAutoSave = true)
	}

	private fun save(saveDelay: Long, canAutoSave: Boolean) {
		NmpLog.i(this, "autosave $saveDelay")
		// queueSize is shared by every editor through the companion object; the sync callbacks
		// decrement it.
		queueSize++
		service.editorUpdated(this)
		lastDirty = System.currentTimeMillis()
		onDirtyEditor()
		if (canAutoSave) {
			isSyncQueued = true
			// Debounce example: saves at 0 ms and 300 ms, each with a 1000 ms delay, give one sync
			// at 1300 ms.
			mainThreadHandler.removeCallbacks(delayedSync)
			mainThreadHandler.postDelayed(delayedSync, saveDelay)
		}
	}

	fun reorderImages(from: Int, to: Int) {
		NmpLog.i(this, "reorderImages $from $to")
		imageEditor.reorder(from, to)
	}

	fun handlePictureEvent(pictureEvent: PictureEvent) {
		// Picture work is queued and the queue is flushed at once, posting each item to the main
		// looper; a successful sync flushes it again.
		addToEditorConnectedQueue(Runnable { addUploadingBitmap(pictureEvent) })
	}

	fun handleFinnCameraResult(finnCameraResult: FinnCameraResult) {
		addToEditorConnectedQueue(Runnable { addUploadingBitmapsFromCamera(finnCameraResult.imageUris) })
	}

	private fun executeEditorConnectedQueue() {
		for (runnable in editorConnectedQueue) {
			mainThreadHandler.post(runnable)
		}
		editorConnectedQueue.clear()
	}

	private fun addToEditorConnectedQueue(runnable: Runnable) {
		editorConnectedQueue.add(runnable)
		executeEditorConnectedQueue()
	}

	private fun addUploadingBitmap(pictureEvent: PictureEvent) {
		imageEditor.addUploadingBitmap(result.uploadUrl, pictureEvent) { onDirtyEditor() }
	}

	private fun addUploadingBitmapsFromCamera(imageUris: List<Uri>) {
		imageEditor.addUploadingBitmapsFromCamera(result.uploadUrl, imageUris) { onDirtyEditor() }
	}

	private fun onDirtyEditor() {
		NmpLog.i(this, "onDirtyEditor() called.")
		// Removing before posting merges several dirty notifications into one pending run.
		mainThreadHandler.removeCallbacks(delayedDirtyEditor)
		mainThreadHandler.post(delayedDirtyEditor)
	}

	@JvmOverloads
	fun getValue(key: String?, defaultValue: Any? = null): Any? {
		AssertUtils.assertThat(key != null)

		val value = values[key]
		// A stored null falls back to defaultValue, the same as a missing key.
		return value ?: defaultValue
	}

	private fun doNetworkSync() {
		NmpLog.i(this, "sync")
		// Skips when a request is in flight or nothing is dirty; edits made during a request are
		// sent by the recursive call after success.
		if (!syncing && !isSaved) {
			syncing = true
			// Captured before sending, so edits made during the request leave lastDirty newer and
			// the editor stays unsaved.
			val currentSync = lastDirty
			// Image values are merged into the clone rather than into values.
			val valuesClone = JsonUtils.clone(values) as MutableMap<String, Any>
			imageEditor.putImageValues(valuesClone)
			NmpLog.d(this, "Sending values for adId '" + result.adId + "' with etag " + result.eTag)
			queryHandler.updateAd(result.updateUrl, result.eTag, valuesClone, object : AdInputQueryHandlerCallback {
				override fun onSuccess(model: AdInputModel, result: AdInputResult) {
					onUpdateSuccess(result)
				}

				override fun onSuccess(result: AdInputResult) {
					onUpdateSuccess(result)
				}

				private fun onUpdateSuccess(result: AdInputResult) {
					NmpLog.i(this, "sync success. Still uploading " + imageEditor.pendingImageValues.size + " images")
					syncing = false
					// The new result carries the ETag that the next request must send.
					this@AdInputEditor.result = result
					lastSync = currentSync
					// Sends again if edits arrived during this request; otherwise it falls through
					// to the else branch.
					doNetworkSync()
					listener.updateSuccess()
					executeEditorConnectedQueue()
					queueSize--
				}

				override fun onError(resultMode: FinnResultLayout.FinnResultLayoutMode, httpCode: Int) {
					NmpLog.e(this, "sync failure. Still uploading " + imageEditor.pendingImageValues.size + " images")
					// lastSync is left unchanged, so the editor stays unsaved and the next save
					// resends the values.
					syncing = false
					listener.updateFailure(httpCode)
					onDirtyEditor()
					queueSize--
				}
			})
		} else {
			if (bitmapUploadCount > 0) {
				// With uploads pending, moving lastSync away from lastDirty makes isSaved false,
				// so a later sync is not skipped.
				lastSync--
			}
			service.editorUpdated(this)
		}
	}

	fun deleteImage(position: Int) {
		imageEditor.deleteImage(position)
	}

	fun updateImageCaption(position: Int, text: String) {
		imageEditor.updateDescription(position, text)
	}

	fun getImageCaption(position: Int): String? {
		return imageEditor.getDescription(position)
	}

	fun commitImageValues(imageItems: List<ImageItem>) {
		imageEditor.setImageValues(ImageWidgetData.createImageItemsMaps(imageItems) as List<MutableMap<String, Any>>, true)
	}

	fun containsValueForKey(key: String, value: String): Boolean {
		return containsValueForKey(values, key, value)
	}

	/**
	 * Walks nested maps and lists depth first and returns true at the first map entry whose key
	 * equals key and whose string value equals value.
	 */
	private fun containsValueForKey(any: Any?, key: String, value: String): Boolean {
		/*
		{ "metadata": {
				"classified_ad": {
					"some_text": null,
					"defined_ad_type": "dad" } },
		"object": {
			"category": {
				"value": "0.93" } } }
		 */

		if (any is Map<*, *>) {
			for (entry in any.entries) {
				if (containsValueForKey(entry, key, value)) {
					return true
				}
			}
		} else if (any is List<*>) {
			for (i in 0 until any.size) {
				if (containsValueForKey(any[i], key, value)) {
					return true
				}
			}
		} else if (any is Map.Entry<*, *>) {
			return if (any.value is String) {
				// special case: look for the desired key and value
				matchingEntry(any, key, value)
			} else {
				// non-string value means just need to search the children
				containsValueForKey(any.value, key, value)
			}
		}

		return false
	}

	/* a "matching entry" is when O.K -> key and V.K -> value:
	{
		"key": "some_text",
		"label": "Some text:",
		"placeholder": "Here goes the text you want to make look important!",
		"min": 3,
		"max": 4,
		"regexp": "[a-z]+",
		"value": "This is just plain text.",
		"_type": "text"
    },
	*/

	private fun matchingEntry(any: Map.Entry<*, *>, key: String, value: String): Boolean {
		return any.key == key && any.value == value
	}

	/**
	 * updateSuccess follows dirty notifications and syncs; updateFailure receives the HTTP code of
	 * a failed update.
	 */
	interface AdInputEditorListener {
		fun updateSuccess()

		fun updateFailure(httpCode: Int?)
	}

	companion object {

		var queueSize = 0
	}
}
