/*
 * Drives a logged-in user from settings to the notification screen and turns off the email copy of
 * messages through a dialog. It then turns off the one switch still checked and checks that both
 * choices reach the backend's state. Finally it registers an activity for the system's channel
 * settings action and checks that the saved-search row opens it for that channel.
 */
package no.fenrivex.mypage.settings

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Kari's notification settings, from my page, held by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NotificationSettingsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theMessagingEmailCopyAndPriceChangesAreSwitchedOffAndChannelsOpen() {
        val activity = loggedIn().get()
        activity.click("Innstillinger")
        // Screens load asynchronously, so waitFor polls until the text appears instead of
        // asserting at once.
        assertTrue(waitFor { activity.shows("Sikkerhet") })
        activity.click("Varslinger")
        assertTrue(waitFor { activity.shows("Du får kopi av meldinger på e-post") })

        activity.click("Kopi av meldinger på e-post")
        // Walks a view tree depth first, each parent before its children, so first() below finds
        // the topmost view that matches.
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        // The dialog has its own window outside the activity's view tree, so its decor view is
        // searched, and the "Slå av" label itself need not be the clickable view.
        val off = ShadowDialog.getLatestDialog().window!!.decorView.all().first { (it as? TextView)?.text?.toString() == "Slå av" }
        // Climbs from the label through its parents to the first clickable one, the row that
        // handles the tap, and clicks it.
        generateSequence(off) { it.parent as? View }.first { it.isClickable }.performClick()
        assertTrue(waitFor { activity.shows("Du får ikke kopi av meldinger på e-post") })
        // asBoolean(true) reads a missing field as true, so this passes only when the backend
        // stored an explicit false.
        assertEquals(false, Backend.state.find("messagingSettings", "userId", "1001")!!.path("emailEnabled").asBoolean(true))

        // single() fails unless exactly one switch is both shown and checked once the email copy
        // is off.
        activity.views().filterIsInstance<CompoundButton>().single { it.isShown && it.isChecked }.performClick() // price changes
        assertTrue(waitFor { Backend.state.find("users", "id", "1001")!!.path("priceChangeNotification").asBoolean(true) == false })

        val system = ComponentName("com.android.settings", "com.android.settings.ChannelNotificationSettings") // the device's settings app
        shadowOf(activity.packageManager).addActivityIfNotPresent(system)
        // Robolectric's package manager knows no system activities, so one is registered with a
        // filter for the channel settings action. CATEGORY_DEFAULT is added because implicit
        // activity intents match only filters that declare it.
        shadowOf(activity.packageManager).addIntentFilterForActivity(system, IntentFilter(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        activity.click("Lagrede søk")
        // nextStartedActivity takes the most recent intent the activity started off Robolectric's
        // queue.
        val opened = shadowOf(activity).nextStartedActivity
        // Action and channel id are compared as one pair, so a failure shows both.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS to "savedsearch", opened.action to opened.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }
}
