package com.oblera.nmp.adinput

import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.oblera.nmp.AppTest
import no.fenrivex.camera.CameraMode
import no.fenrivex.camera.FinnCameraViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * As far as the host allows: from a boat ad's editor the user opens the multi-photo camera, which asks for
 * access to the camera, and cancels back to the editor. Photos can't be taken here: the build has no CameraX camera
 * implementation, and Robolectric's camera delivers no image. (Tried with camera-camera2 and a camera added to
 * ShadowCameraManager: CameraX opens it, but PreviewView's SurfaceView never gets a Surface, so no capture session
 * starts; and CameraX's stills go through captureBurstRequests, which Robolectric's capture session doesn't shadow.)
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCameraOpensFromTheEditor() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Bil") })
        activity.click("Bil")
        assertTrue(waitFor { activity.shows("Båt til salgs") })
        activity.click("Båt til salgs")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Ta bilde") })
        activity.click("Ta bilde")
        // The multi-photo camera asks for the camera (the host grants none); cancelled with no photo taken, it goes
        // straight back to the editor.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Tilgang til kamera") && activity.shows("Avbryt") })
        activity.click("Avbryt")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Ta bilde") && !activity.shows("Tilgang til kamera") })
    }

    /**
     * The photos the camera keeps: a single-photo camera keeps the newest, and a confirmed cancel drops all; each drop
     * queues the dropped photos' deletion in the background, after the ones queued before (WorkManager starts on first use). Robolectric runs no
     * queued work, so the deletion itself is not seen here.
     */
    @Test
    fun droppedPhotosAreQueuedForDeletion() {
        val application = launch().get().application
        val photo = { n: Int -> Uri.parse("content://media/external/images/media/$n") }
        val tracker = org.koin.core.context.GlobalContext.get().get<no.fenrivex.android.track.PulseTrackerHelper>()
        val single = FinnCameraViewModel(application, tracker, CameraMode.SinglePhoto)
        single.addPhotoUrl(photo(1))
        single.addPhotoUrl(photo(2))
        assertEquals(listOf(photo(2)), single.state.value.photoUrls)
        val multiple = FinnCameraViewModel(application, tracker, CameraMode.MultiplePhotos(1001))
        multiple.addPhotoUrl(photo(3))
        multiple.addPhotoUrl(photo(4))
        multiple.onCancelClicked()
        assertTrue(multiple.state.value.showCancelDialog)
        multiple.onCancelConfirmed()
        assertTrue(multiple.state.value.photoUrls.isEmpty())
        val queued = WorkManager.getInstance(application).getWorkInfosForUniqueWork("delete_photos_from_finn_camera").get()
        // chained: the second deletion waits for the first
        assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED), queued.map { it.state }.sorted())
    }
}
