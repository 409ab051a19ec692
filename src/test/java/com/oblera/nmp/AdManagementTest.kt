package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.SwitchCompat
import backend.Backend
import com.oblera.nmp.adinput.confirmWithEid
import no.fenrivex.androidutils.ui.toDisplayDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * A mobility ad's management, its edit in the editor; a real estate letting's, activated again; a recommerce
 * ad's edit, its new price on its item page, for the logged-in user (one login a JVM); a recommerce ad's
 * statistics from /recommerce/statistics{adId}, and buying it extra visibility, an order the payment stand-in
 * leaves unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class AdManagementTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The amount the buy-extra-visibility total shows (its amount and currency are set apart by a no-break space). */
    private fun NmpActivity.total() = texts().firstOrNull { it.startsWith("Totalt:") }?.filter { it.isDigit() }

    @Test
    fun manageABoatAndALettingThenBuyASofaMoreVisibility() {
        val app = loggedIn()
        val activity = app.get()
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Skilsø 21 Sport") })
        activity.click("Skilsø 21 Sport")
        assertTrue(waitFor { activity.shows("Marker som solgt") && activity.shows("128") && activity.shows("Toppannonse - 89 kr") })
        // Its editor opens with what the held ad holds, and a save changes it.
        activity.click("Rediger")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Rediger annonse") && activity.shows("Skilsø 21 Sport") && activity.shows("245000") })
        activity.type("Pris", "240000")
        activity.click("Lagre")
        assertTrue(waitFor { Backend.state.find("ads", "id", "4002")!!.path("price").asLong() == 240000L })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("240 000 kr") && activity.shows("Marker som solgt") })
        // Sold with no one to pick as buyer (no conversation about it): the screen stays, showing it sold, updated today.
        activity.click("Marker som solgt")
        assertTrue(waitFor { activity.shows("Marker som til salgs") && activity.shows("Solgt") && activity.shows("Oppdatert " + Date().toDisplayDate()) })
        assertTrue(Backend.state.find("ads", "id", "4002")!!.path("status").asText() == "sold")
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Inaktive (2)") })
        activity.click("Inaktive (2)")
        assertTrue(waitFor { activity.drawn().shows("Hybel på Majorstuen") })
        activity.click("Hybel på Majorstuen")
        assertTrue(waitFor { activity.shows("Aktiver") && activity.shows("Inaktiv") })
        activity.click("Aktiver")
        assertTrue(waitFor { activity.shows("Deaktiver") && Backend.state.find("ads", "id", "5002")!!.path("status").asText() == "active" })
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Sofa, 3-seter i grått stoff") })
        activity.click("Sofa, 3-seter i grått stoff")
        assertTrue(waitFor { activity.shows("Marker som solgt") })
        activity.click("Rediger")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Rediger annonse") && activity.shows("Sofa, 3-seter i grått stoff") && activity.shows("2500") })
        // A save that leaves the title empty is refused: its dialog shows, and the ad keeps its title.
        activity.type("Overskrift", "")
        activity.click("Lagre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift.") })
        activity.click("OK")
        assertTrue(Backend.state.find("ads", "id", "3002")!!.path("title").asText() == "Sofa, 3-seter i grått stoff")
        // The fix is saved where it was typed, by the toolbar's Lagre (the button below offers Fortsett after a refusal).
        activity.type("Overskrift", "Grå sofa, tre seter")
        activity.type("Pris", "2100")
        activity.click("Lagre")
        assertTrue(waitFor { Backend.state.find("ads", "id", "3002")!!.path("price").asLong() == 2100L })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Grå sofa, tre seter") && activity.shows("2 100 kr") && activity.shows("Marker som solgt") })
        activity.click("Grå sofa, tre seter")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Til salgs") && activity.shows("Grå sofa, tre seter") && activity.shows("2 100 kr") && !activity.shows("Marker som solgt") })

        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/recommerce/statistics3002"))
            .setClassName(activity.packageName, NmpActivity::class.java.name))
        assertTrue(waitFor { activity.shows("Klikk over tid") && activity.shows("28 vanlige klikk") })
        activity.click("Kjøp mer synlighet")
        assertTrue(waitFor { activity.total() == "0" })
        activity.click("Løft annonsen")
        assertTrue(waitFor { activity.total() == "39" })
        activity.click("Øk synligheten")
        assertTrue(waitFor { activity.shows("Velg betalingsmåte") && activity.shows("Betalingskort") })
        val order = Backend.state.find("adOrders", "adId", "3002")!!
        assertTrue(order.path("choices").asText() == "urn:specification:11" && !order.path("paid").asBoolean())
    }
}

/**
 * The management and the delivery page of a Torget ad sent with shipping. A class of its own: a second login in one JVM fails.
 */
@RunWith(RobolectricTestRunner::class)
class AdManagementShippedAdTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Ola edits his bike, which he ships: its editor's switch is on, and after "Lagre" its "Frakt og levering" goes
     * through eID to the bike's delivery page with its held size and his address; he keeps Helthjem only.
     */
    @Test
    fun olaEditsHisShippedBikeAndKeepsHelthjemOnly() {
        val activity = loggedIn("ola@example.no", "hemmelig2").get()
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Sykkel, Trek FX 3") })
        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor { activity.shows("Marker som solgt") })
        activity.click("Rediger")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Rediger annonse") && activity.shows("4500") })
        activity.type("Pris", "4400")
        activity.field("Beskrivelse")
        assertTrue(activity.views().filterIsInstance<SwitchCompat>().single().isChecked)
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Frakt og levering") })
        activity.click("Frakt og levering")
        confirmWithEid(activity, "1002")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Levering av Sykkel, Trek FX 3") && activity.shows("Maks 10 kg") && activity.shows("Strandgaten 10") })
        activity.click("Endre", 2)
        activity.click("Helthjem")
        activity.click("Posten")
        activity.click("Lagre")
        val bike = Backend.state.find("ads", "id", "3001")!!
        assertTrue(waitFor { bike.path("shippingProducts").toString() == "[\"HELTHJEM_PAKKE\"]" })
        assertEquals("4400 true M", "${bike.path("price")} ${bike.path("shipping")} ${bike.path("packageSize").asText()}")
    }
}
