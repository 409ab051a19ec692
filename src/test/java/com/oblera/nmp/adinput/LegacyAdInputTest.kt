package com.oblera.nmp.adinput

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import backend.Backend
import com.fasterxml.jackson.databind.node.ObjectNode
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Ad input with AdInsertionMVV off: the stand-in's toggles serve the flag off, which the
 * app holds from its first start, so on the next start the new-ad tab opens the older create-ad graph. A logged-in
 * user picks Torget and its segment in the older segment selector, then a category in the category helper (a word no
 * held category has shows that there are no hits); the older editor opens on a draft that holds the category, and
 * the ad is published with the free product: the receipt shows it and the stand-in holds it active. Then a car's
 * payment-completion link opens the car's receipt (the mobility confirmation graph).
 */
@RunWith(RobolectricTestRunner::class)
class LegacyAdInputTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Types [text] into the category helper's search field. */
    private fun NmpActivity.category(text: String) =
        views().filterIsInstance<EditText>().first { it.id == no.fenrivex.adinput.R.id.category_helper_input_field }.setText(text)

    @Test
    fun aUserPostsAnAdThroughTheLegacyGraph() {
        (Backend.state.root.path("toggles") as ObjectNode).put("ad-insertion-mvv", false)
        launch().also { idle(2) }.pause().stop().destroy()
        val app = loggedIn("ola@example.no", "hemmelig2")
        val activity = app.get()
        activity.click("Ny annonse")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Torget") })
        activity.click("Torget")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Selg det du ikke trenger") })
        activity.click("Selg det du ikke trenger")
        // The category helper searches the stand-in's categories.
        assertTrue(waitFor { activity.views().any { it.id == no.fenrivex.adinput.R.id.category_helper_input_field } })
        activity.category("xylofon")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Ingen treff på «xylofon»") })
        activity.category("kaffetrakter")
        assertTrue(activity.texts().toString(), waitFor { activity.drawn().shows("Hvitevarer > Kaffetraktere") })
        activity.click("Hvitevarer > Kaffetraktere")
        // The older editor opens on a new draft that holds the category picked.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        val ad = Backend.state.list("ads").last()
        assertEquals("draft", ad.path("status").asText())
        assertTrue(waitFor { ad.path("values").path("bap_category").asText() == "1.93.3907" })
        activity.field("Overskrift").setText("Kaffetrakter Moccamaster")
        activity.field("Pris").setText("900")
        assertTrue(waitFor { ad.path("title").asText() == "Kaffetrakter Moccamaster" && ad.path("price").asLong() == 900L })
        assertTrue(waitFor { activity.laidOut().shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        // The publish choices, the free product and the receipt of the published ad.
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.views().any { it is android.widget.TextView && it.isClickable && it.text == "Publiser annonsen" } })
        activity.views().first { it is android.widget.TextView && it.isClickable && it.text == "Publiser annonsen" }.performClick()
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") && activity.shows("Gratis annonse") })
        assertEquals("active", ad.path("status").asText())

        // A car's payment-completion link opens the car's receipt (Ola's Golf, its order held).
        val order = synchronized(Backend.state) {
            Backend.state.list("adOrders").addObject().put("id", Backend.state.nextId()).put("adId", "4001").put("choices", "").put("price", 0)
                .put("paid", true).path("id").asLong()
        }
        val link = "https://www.marketplace.example/innfinn/payment-completed?adId=4001&orderId=$order&adType=car-used&paymentResult=success"
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(activity, NmpActivity::class.java))
        assertTrue(activity.texts().toString(), waitFor {
            activity.shows("Volkswagen Golf 1.6 TDI") && activity.shows("Annonsen er publisert") && !activity.shows("Kaffetrakter")
        })
    }
}
