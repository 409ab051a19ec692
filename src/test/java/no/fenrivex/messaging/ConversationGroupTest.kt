/*
 * Walks the messaging UI of a logged-in user who sells an ad with several buyers. The path runs
 * through the inbox row grouping two buyers and the group's conversations. It then opens one
 * buyer's thread and blocks, unblocks and reports that buyer from the thread's menu. Blocks are
 * checked in Backend.state. The report is checked through the activity Robolectric records as
 * started.
 */
package no.fenrivex.messaging

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** Kari, the sofa's seller, opens its buyers' conversations and blocks and reports one of them. */
@RunWith(RobolectricTestRunner::class)
class ConversationGroupTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theSellerOpensABuyerOfTheGroupAndBlocksAndReportsHim() {
        val activity = loggedIn().get()
        activity.click("Meldinger")
        // Each click is followed by waitFor on the text the next step needs, because a screen's
        // content may not be there yet when the click returns.
        assertTrue(waitFor { activity.shows("Per Olsen, Ola Hansen") })
        activity.click("Sofa, 3-seter i grått stoff")
        assertTrue(waitFor { activity.shows("Tar du 2000 for sofaen?") && activity.shows("Kan du sende sofaen?") })
        activity.click("Per Olsen")
        assertTrue(waitFor { activity.shows("Legg til vedlegg") && activity.shows("Verifisert | ") && activity.shows("Medlem siden 2022") })

        activity.click("Meny")
        assertTrue(waitFor { activity.shows("Blokker bruker") }) // the sheet
        activity.click("Blokker bruker")
        assertTrue(waitFor { activity.shows("Du har blokkert denne brukeren") })
        // Checked without waiting once the UI confirms: the block record links user 1001 to
        // blocked user 1003.
        assertTrue(Backend.state.list("blocks").any { it.path("userId").asText() == "1001" && it.path("blocked").asText() == "1003" })
        activity.click("Opphev blokkering")
        // Unblocking must restore the thread's input and remove the block record for 1003.
        assertTrue(waitFor { activity.shows("Legg til vedlegg") && Backend.state.list("blocks").none { it.path("blocked").asText() == "1003" } })

        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity") // the device's browser
        // Robolectric's package manager knows no browser, so one that handles http VIEW intents is
        // registered. This gives the report link an activity to resolve to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        activity.click("Meny")
        assertTrue(waitFor { activity.shows("Rapporter bruker") }) // the sheet
        activity.click("Rapporter bruker")
        var opened: Uri? = null
        // Waits for the next started activity and keeps the URI it was started with, using the
        // also block, for the checks below.
        assertTrue(waitFor { shadowOf(activity).nextStartedActivity?.data?.also { opened = it } != null })
        // The web session's login page, which goes on to the report form of this conversation.
        val next = String(Base64.getUrlDecoder().decode(opened!!.getQueryParameter("state")))
        assertTrue("$opened $next", opened!!.path!!.endsWith("auth/app-login") && next.contains("""report\/message?conversationId=c3"""))
    }
}
