/*
 * Holds the camera screen's UI state and one-shot navigation events, and turns user actions into
 * state changes, tracking events and background photo deletions. Each toggle updates the state
 * flow first and then reads state.value, so the tracker receives the new value rather than the old
 * one. Captured photos enter through addPhotoUrl. Discarding photos removes them from state and
 * also enqueues a DeletePhotosWorker with their URIs. Cancel, confirm and settings requests go out
 * on navState for the UI to act on.
 */
package no.fenrivex.camera

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.camera.model.AspectRatio
import no.fenrivex.camera.model.FinnCameraState
import no.fenrivex.camera.model.FlashState
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.camera.model.NavigationEvent
import no.fenrivex.camera.workmanager.DeletePhotosWorker

/**
 * cameraMode sets the initial isMultiplePhotosMode. It also decides whether a new photo replaces
 * or extends the list, and whether tracking events carry an ad id.
 */
class FinnCameraViewModel(
    private val application: Application,
    private val pulseTrackerHelper: PulseTrackerHelper,
    cameraMode: CameraMode
) : ViewModel() {

    private val _state = MutableStateFlow(
        FinnCameraState(
            photoUrls = persistentListOf(),
            lensFacing = LensFacing.Back,
            aspectRatio = AspectRatio.ThreeToFour,
            flashState = FlashState.Off,
            showCancelDialog = false,
            showGrid = false,
            isMultiplePhotosMode = cameraMode is CameraMode.MultiplePhotos
        )
    )

    /**
     * The single extra buffer slot with DROP_OLDEST means tryEmit never fails, even with no
     * collector. If two events arrive before collection, only the newer one is delivered.
     */
    private val _navState: MutableSharedFlow<NavigationEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val state: StateFlow<FinnCameraState>
        get() = _state

    val navState: Flow<NavigationEvent>
        get() = _navState

    private val cameraMode = cameraMode

    fun addPhotoUrl(photoUrl: Uri) {
        // In single-photo mode the old list is captured before the update so those files can be
        // deleted afterwards. For example, with [a] in state, addPhotoUrl(b) leaves [b] and
        // enqueues deletion of a.
        if (cameraMode is CameraMode.SinglePhoto) {
            val oldPhotoUrls = state.value.photoUrls
            _state.update { it.copy(photoUrls = persistentListOf(photoUrl)) }
            if (oldPhotoUrls.isNotEmpty()) {
                deletePhotos(oldPhotoUrls.toSet())
            }
        } else {
            // Multiple-photo mode appends without checking for duplicates, so the same Uri added
            // twice appears twice.
            _state.update { it.copy(photoUrls = it.photoUrls.plus(photoUrl).toImmutableList()) }
        }
    }

    fun toggleFlashState() {
        _state.update { state ->
            val newFlashState = when (state.flashState) {
                FlashState.Off -> FlashState.On
                FlashState.On -> FlashState.Automatic
                FlashState.Automatic -> FlashState.Off
            }
            state.copy(flashState = newFlashState)
        }

        pulseTrackerHelper.track(
            CameraTracking.trackFlashChanged(
                adId = getAdId(),
                flashState = state.value.flashState
            )
        )
    }

    fun toggleAspectRatio() {
        _state.update { state ->
            val newAspectRatio = when (state.aspectRatio) {
                AspectRatio.ThreeToFour -> AspectRatio.OneToOne
                AspectRatio.OneToOne -> AspectRatio.ThreeToFour
            }
            state.copy(aspectRatio = newAspectRatio)
        }

        pulseTrackerHelper.track(
            CameraTracking.trackAspectRatioChanged(
                adId = getAdId(),
                aspectRatio = state.value.aspectRatio
            )
        )
    }

    fun toggleLensFacing() {
        _state.update { state ->
            val newLensFacing = when (state.lensFacing) {
                LensFacing.Front -> LensFacing.Back
                LensFacing.Back -> LensFacing.Front
            }
            state.copy(lensFacing = newLensFacing)
        }

        pulseTrackerHelper.track(
            CameraTracking.trackCameraChanged(
                adId = getAdId(),
                lensFacing = state.value.lensFacing
            )
        )
    }

    fun toggleGrid() {
        _state.update { state ->
            state.copy(showGrid = !state.showGrid)
        }

        pulseTrackerHelper.track(
            CameraTracking.trackGridViewChanged(
                adId = getAdId(),
                isOn = state.value.showGrid
            )
        )
    }

    fun onCancelClicked() {
        // Leaving with photos taken asks for confirmation first, because confirming discards them.
        // With no photos the screen is cancelled straight away.
        if (state.value.photoUrls.isNotEmpty()) {
            showCancelDialog()
        } else {
            _navState.tryEmit(NavigationEvent.Cancel)
        }
    }

    fun showCancelDialog() {
        _state.update { state -> state.copy(showCancelDialog = true) }
    }

    fun hideCancelDialog() {
        _state.update { state -> state.copy(showCancelDialog = false) }
    }

    fun onCancelConfirmed() {
        // Deletion is enqueued before the Cancel event is emitted, so the files are cleaned up
        // even though the screen is leaving.
        deletePhotos(state.value.photoUrls.toSet())
        _navState.tryEmit(NavigationEvent.Cancel)
    }

    fun onConfirmClicked() {
        _navState.tryEmit(NavigationEvent.Confirm(state.value.photoUrls))
    }

    fun goToSettingsClicked() {
        _navState.tryEmit(NavigationEvent.Settings)
    }

    fun deletePhotos(photosToDelete: Set<Uri>) {
        _state.update { state ->
            val newPhotoUrls = state.photoUrls.minus(photosToDelete).toImmutableList()
            state.copy(photoUrls = newPhotoUrls)
        }

        WorkManager.getInstance(application)
            // Deletions are chained onto the same unique work, so they run one after another.
            .beginUniqueWork(
                "delete_photos_from_finn_camera",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                createDeletePhotosWorker(photosToDelete)
            )
            .enqueue()
    }

    private fun createDeletePhotosWorker(photosToDelete: Set<Uri>): OneTimeWorkRequest {
        return OneTimeWorkRequest
            .Builder(DeletePhotosWorker::class.java)
            .setInputData(
                Data.Builder()
                    .put("PHOTO_URIS", photosToDelete.map { it.toString() }.toTypedArray())
                    .build()
            )
            .build()
    }

    /**
     * Returns null in single-photo mode, so tracking events there carry no ad id.
     */
    private fun getAdId(): Long? {
        val cameraMode = cameraMode as? CameraMode.MultiplePhotos
        return cameraMode?.adId
    }
}
