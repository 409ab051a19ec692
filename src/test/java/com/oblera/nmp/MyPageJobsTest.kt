/*
 * Drives one logged-in session through my page, the profile picture, settings, following, about
 * and logout, checking each step both on screen and in the records `Backend.state` holds. The
 * steps share one activity and run in order, so each starts from the screen the one before left
 * open. Firebase is given a token before logout, and `playServices` installs the device's Play
 * services and returns a reader of the token requests sent to them, which logout is expected to
 * use to delete that token.
 */
package com.oblera.nmp

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import backend.Backend
import no.fenrivex.android.notifications.fcm.FCMMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * My page for the logged-in user: the header from the profile the stand-in
 * holds, the items and the rewards entry; a picture picked from the gallery becomes the profile picture; settings (the help
 * centre in the browser, the light theme, beta testing), following's notifications turned off, about's third-party licences;
 * logging out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the settings list down to its theme and beta entries is in view
class MyPageJobsTest : AppTest() {

    /**
     * Koin's global context outlives the test; stopping it lets the next test in this JVM start
     * its own.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun myPageShowsTheLoggedInUserWhoChangesTheProfilePictureAndOpensSettings() {
        // `launch()` opens the app with no link, so it starts on the front page before the login.
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        assertTrue(activity.shows("kari@example.no"))
        assertTrue(activity.shows("Verifisert"))
        assertTrue(activity.shows("Favoritter"))
        assertTrue(waitFor { activity.shows("Fordeler") })

        activity.click("Profilbilde")
        activity.click("Velg fra galleriet")
        // The picker must be the next activity started for a result; otherwise this check fails.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A cancelled pick returns no data, so nothing may be uploaded and `uploadedImages` stays
        // empty.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        idle(1)
        assertTrue(Backend.state.list("uploadedImages").isEmpty)

        val picture = File.createTempFile("kari", ".png")
        // A real 8x8 PNG is written, so the picked file decodes as an image.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.click("Profilbilde")
        activity.click("Velg fra galleriet")
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The upload is done once user 1001's `image` points under `img/uploads/`.
        assertTrue(waitFor { Backend.state.find("users", "id", "1001")!!.path("image").asText().startsWith("img/uploads/") })
        assertTrue(waitFor { activity.shows("Kari Nordmann") })

        activity.click("Innstillinger")
        assertTrue(waitFor { activity.shows("Om appen") && activity.shows("Betaling") })
        // A browser registered for http and https views gives the help centre and beta links an
        // activity to resolve to.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        activity.click("Kundeservice")
        // `nextStartedActivity` may be null until the click's work runs, so the check is polled.
        assertTrue(waitFor { shadowOf(activity).nextStartedActivity?.data?.path == "/hjelpesenter" })
        activity.click("Utseende")
        activity.click("Lyst")
        activity.click("Lagre")
        // The setting's row now names the saved choice instead of following the phone.
        assertTrue(waitFor { activity.shows("Lyst") && !activity.shows("Samme som telefonen") })
        // Saving "Lyst" sets the app-wide default night mode to off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        activity.click("Betatesting")
        activity.click("Bli betatester")
        assertTrue(waitFor { shadowOf(activity).nextStartedActivity?.data?.path == "/apps/testing/com.oblera.nmp" })

        activity.click("Følge brukere")
        assertTrue(waitFor { activity.shows("Varsler om nye annonser") })
        activity.click("Varsler om nye annonser")
        // Switching off the notifications writes `followOptOut` = true on user 1001.
        assertTrue(waitFor { Backend.state.find("users", "id", "1001")!!.path("followOptOut").asBoolean() })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Om appen") })
        activity.click("Om appen")
        assertTrue(waitFor { activity.shows("Tredjepartsbiblioteker") && activity.shows("Apache License 2.0") })

        // Firebase gave the device a push token; logging out unregisters it, and Play services delete it.
        val token = "token-" + "k".repeat(40)
        // The service is built and created, then handed the 46-character token through
        // `onNewToken`, as Firebase would.
        Robolectric.buildService(FCMMessagingService::class.java).create().get().onNewToken(token)
        assertTrue(waitFor { Backend.state.find("devices", "token", token) != null })
        // Set up before logout, so the token requests sent on logout can be read back.
        val tokenRequests = playServices(activity)
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Logg ut") })
        activity.click("Logg ut")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After "no", idle lets any logout run, so the name still shown proves it was kept.
        idle(1)
        assertTrue(activity.shows("Kari Nordmann"))
        activity.click("Logg ut")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A request with `delete` = "1" asks Play services to delete the token.
        assertTrue(waitFor { tokenRequests().any { it.getStringExtra("delete") == "1" } })
        // Each request is answered through its own messenger with a REGISTRATION intent that marks
        // its `kid` unregistered.
        tokenRequests().forEach { request ->
            request.getParcelableExtra<Messenger>("google.messenger")!!.send(Message.obtain().apply {
                obj = Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", request.getStringExtra("kid"))
            })
        }
        assertTrue(waitFor { activity.shows("Logg inn for å fortsette") && !activity.shows("Kari Nordmann") })
        // Logout leaves neither the device's token nor any session on the server.
        assertTrue(Backend.state.find("devices", "token", token) == null && Backend.state.list("sessions").isEmpty)
    }

    /** The device's Play services, which take Firebase's token requests: the requests sent to them so far. */
    private fun playServices(activity: Activity): () -> List<Intent> {
        // A package named for Play services, holding the c2dm SEND permission marked granted.
        val gms = "com.google.android.gms"
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = gms
            versionCode = 11000000
            applicationInfo = ApplicationInfo().apply { packageName = gms }
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        // Its receiver takes `com.google.iid.TOKEN_REQUEST` broadcasts.
        val receiver = ComponentName(gms, "$gms.iid.InstanceIdReceiver")
        shadowOf(activity.packageManager).addReceiverIfNotPresent(receiver)
        shadowOf(activity.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("com.google.iid.TOKEN_REQUEST"))
        // The list is filtered on each call, so it also holds requests sent after this setup.
        return { shadowOf(activity.application).broadcastIntents.filter { it.action == "com.google.iid.TOKEN_REQUEST" } }
    }
}
