package no.fenrivex.notificationcenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The notifications tab for Kari, logged out, then logged in from it, over her saved search's hits and tips the stand-in holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NotificationCenterTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Taps [text] in the sheet the app has open. */
    private fun pickInSheet(text: String) {
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        val item = ShadowDialog.getLatestDialog().window!!.decorView.all().first { (it as? TextView)?.text?.toString() == text }
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** Logged out, its login view; hits and tips (a tip opens its ad), all marked read, sorted by day, one saved search's hits in full. */
    @Test
    fun theTabShowsHitsAndTipsAndOneSearchsHits() {
        listOf("Racersykkel", "Sykkelstativ", "Sykkelvogn").forEachIndexed { i, title ->
            Backend.state.list("ads").addObject().put("id", "${3010 + i}").put("ownerId", "1002").put("searchKey", "SEARCH_ID_BAP_COMMON")
                .put("title", title).put("price", 100 * (i + 1)).put("location", "Oslo").put("created", "2026-12-10T1$i:00:00Z")
                .putArray("images").add("img/ads/3003-1.jpg")
        }
        // logged out, the tab shows its login view, whose button logs Kari in
        val app = launch()
        val activity = app.get()
        activity.click("Varslinger")
        assertTrue(waitFor { activity.shows("Logg inn for å fortsette") })
        activity.click("Logg inn")
        assertTrue(app.signInInBrowser(loginPage(), "kari@example.no", "hemmelig1"))
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") && activity.shows("Prisen er satt ned") && activity.shows("159 000 kr") })
        activity.click("Merk alle som lest")
        assertTrue(waitFor { Backend.state.list("readNotifications").size() == 6 && Backend.state.list("tips").all { it.path("read").asBoolean() } })
        // the price tip, on the tips tab, opens its ad
        activity.click("Tips")
        activity.click("Prisen er satt ned")
        assertTrue(waitFor { activity.shows("Be om kjøpekontrakt") && activity.shows("Volkswagen Golf 1.6 TDI") })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Sorter kronologisk") })

        activity.click("Lagrede søk")
        activity.click("Sorter kronologisk")
        pickInSheet("Sorter per dag")
        assertTrue(waitFor { activity.shows("4 nye treff i Sykkel i Oslo") && !activity.shows("Racersykkel") })
        activity.click("Se alle")
        assertTrue(waitFor { activity.shows("Racersykkel") && activity.shows("Gå til søket") })
    }
}
