package com.oblera.nmp.adinput

import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 20.1, as far as the host allows: from a boat ad's editor the user opens the multi-photo camera, which asks for
 * access to the camera, and cancels back to the editor. Photos can't be taken here: the build has no CameraX camera
 * implementation, and Robolectric's camera delivers no image.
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
}
