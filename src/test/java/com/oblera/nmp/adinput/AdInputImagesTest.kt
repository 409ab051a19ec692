package com.oblera.nmp.adinput

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A logged-in user starts a boat ad, picks two photos in the device's photo picker from the editor;
 * they are uploaded in the background (the started AdInputService holds the editor and shows the upload's progress
 * notification until they are done) and the stand-in holds them with the draft;
 * the editor shows them, and the user opens the image sorting, which lists both.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputImagesTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** What the device's photo picker hands back when the user picks [count] photos. */
    private fun Activity.pickPhotos(count: Int) {
        val picker = generateSequence { shadowOf(this).nextStartedActivityForResult }.first { it.intent.action == "android.provider.action.PICK_IMAGES" }
        val uris = (1..count).map { i ->
            Uri.fromFile(File(cacheDir, "photo$i.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } })
        }
        val data = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).also { clip -> uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) } } }
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, data)
    }

    @Test
    fun photosFromTheGalleryAreUploadedAndSorted() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Bil") })
        activity.click("Bil")
        assertTrue(waitFor { activity.shows("Båt til salgs") })
        activity.click("Båt til salgs")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg fra galleriet") })
        activity.click("Velg fra galleriet")
        // While the photos upload (the stand-in held busy) the user types a title; the editor's save has the started
        // AdInputService show its progress notification, which goes when the uploads are done.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val uploading = { notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) } }
        synchronized(Backend.state) {
            activity.pickPhotos(2)
            activity.type("Overskrift", "Snekke")
            assertTrue(uploading().toString(), waitFor(3) { uploading().contains("Laster opp bilder" to "2 bilder gjenstår") })
        }
        val ad = Backend.state.list("ads").last()
        assertTrue(waitFor { ad.path("images").size() == 2 })
        assertEquals(2, ad.path("uploads").size())
        assertTrue(uploading().toString(), waitFor { uploading().isEmpty() })
        // the editor shows them on its pager, drawn with a size
        assertTrue(waitFor { activity.views().any { it is AdInputImageItemView && Rect().let { r -> it.isShown && it.getGlobalVisibleRect(r) && r.height() > 0 } } })
        activity.click("Sorter bilder")
        assertTrue(activity.texts().toString(), waitFor { activity.texts().count { it == "Ingen bildetekst" } == 2 })
    }
}
