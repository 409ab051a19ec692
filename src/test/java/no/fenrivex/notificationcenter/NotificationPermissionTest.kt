/*
 * Checks that the app requests POST_NOTIFICATIONS only after the user logs in. The activity is
 * cycled through pause and resume first to show that no request is made before login. The request
 * that follows login is then awaited and must name that single permission.
 */
package no.fenrivex.notificationcenter

import android.Manifest
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app asks for POST_NOTIFICATIONS once the user has logged in, not before. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theAppAsksToPostNotificationsAfterLogin() {
        val app = launch()
        val activity = app.get()
        // A pause and resume gives any request made on resume a chance to fire before asserting
        // that none was made.
        app.pause().resume()
        idle(1)
        assertNull(shadowOf(activity).lastRequestedPermission)

        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        // The request follows the login asynchronously, so it is polled for.
        assertTrue(waitFor { shadowOf(activity).lastRequestedPermission != null })
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
