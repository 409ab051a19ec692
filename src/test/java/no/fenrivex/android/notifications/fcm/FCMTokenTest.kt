/*
 * Checks that calling onNewToken on a Robolectric-built FCMMessagingService after login produces a
 * device record in Backend.state. That record must carry the token, the logged-in user's id and
 * the ANDROID device type.
 */
package no.fenrivex.android.notifications.fcm

import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A new token from Firebase registers Kari's device with the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FCMTokenTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aNewTokenRegistersTheDevice() {
        loggedIn()
        val token = "token-" + "x".repeat(40)
        Robolectric.buildService(FCMMessagingService::class.java).create().get().onNewToken(token)

        // The record may only appear after onNewToken returns. The safe-call chain makes the check
        // return false, rather than throw, while no record exists yet.
        assertTrue(waitFor { Backend.state.find("devices", "token", token)?.path("userId")?.asText() == "1001" })
        assertEquals("ANDROID", Backend.state.find("devices", "token", token)!!.path("deviceType").asText())
    }
}
