package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * Jobs 15 and 16: recommerce transactions between users the stand-in holds (Kari sells the sofa to Ola in t1 and
 * buys Ola's child's bike in t2), and the car-sale contract. One login a JVM: Kari's jobs are steps of one test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransactionsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(ApplicationProvider.getApplicationContext(), NmpActivity::class.java)

    /** Ola's bike's transaction, read under the stand-in's lock: the call that makes it fills it in before it lets go. */
    private fun offer() = synchronized(Backend.state) { Backend.state.list("transactions").firstOrNull { it.path("adId").asText() == "3001" } as ObjectNode? }

    private fun status(id: String) = Backend.state.find("transactions", "id", id)!!.path("status").asText()

    @Test
    fun karisTransactionsFromMyPage() {
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))

        // My transactions, selling tab first (her newest is a sale), then the buying tab
        activity.click("Mine handler")
        assertTrue(waitFor { activity.shows("Sofa, 3-seter i grått stoff") && activity.shows("Betalt") })
        activity.click("Kjøp")
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") && activity.shows("Sendt") })

        // The purchase's status; she confirms the delivery, the stand-in completes it
        activity.click("Barnesykkel 16 tommer")
        assertTrue(waitFor { activity.shows("Ola Hansen") && activity.shows("899 kr") })
        activity.click("Jeg har fått varen")
        assertTrue(waitFor { activity.shows("Har du fått varen?") })
        activity.click("Ja, bekreft")
        assertTrue(waitFor { status("t2") == "COMPLETED" && !activity.shows("Jeg har fått varen") })

        // The sale's status, back on the selling tab
        activity.onBackPressed()
        idle(1)
        activity.click("Salg")
        assertTrue(waitFor { activity.shows("Sofa, 3-seter i grått stoff") })
        activity.click("Sofa, 3-seter i grått stoff")
        assertTrue(waitFor { activity.shows("Ola Hansen") && activity.shows("2 599 kr") })

        // She cancels the sale; without a reason the form says so
        activity.click("Kanseller handelen")
        assertTrue(waitFor { activity.shows("Melding til kjøperen") })
        activity.click("Kanseller")
        assertTrue(waitFor { activity.shows("Velg en årsak for kanselleringen") })
        activity.click("Velg årsak")
        assertTrue(waitFor { activity.shows("Varen er skadet") })
        activity.click("Varen er skadet")
        idle(1)
        activity.click("Kanseller")
        assertTrue(waitFor { activity.shows("Kansellere handelen?") })
        // she closes the question and asks again: it comes back
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(waitFor { !activity.shows("Kansellere handelen?") })
        activity.click("Kanseller")
        assertTrue(waitFor { activity.shows("Kansellere handelen?") })
        activity.click("Ja, kanseller")
        assertTrue(waitFor { status("t1") == "CANCELLED" && activity.shows("Kansellert") })

        // The item page of Ola's bike, which he ships, from its link: ship-it and its onboarding
        app.newIntent(link("https://www.marketplace.example/recommerce/forsale/item/3001"))
        assertTrue(waitFor(20) { activity.shows("+ frakt fra 99 kr") && activity.shows("Gi bud") })
        activity.click("Slik fungerer Fiks ferdig")
        assertTrue(waitFor { activity.shows("Betal i appen") })
        activity.click("Lukk")

        // The total price, bike and shipping
        activity.click("+ frakt fra 99 kr")
        assertTrue(waitFor { activity.shows("Totalt") && activity.shows("4 599 kr") })

        // She makes an offer; one below the least the seller takes is refused
        activity.click("Gi bud")
        assertTrue(waitFor { activity.shows("Ditt bud") })
        activity.type("4500", "2000")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Budet må være over 2 250 kr") })
        activity.type("2000", "4000")
        // the estimate under her bid follows it; a tap opens its breakdown
        assertTrue(waitFor { activity.shows("Totalt 4 099 kr") })
        activity.click("Totalt 4 099 kr")
        assertTrue(waitFor { activity.shows("Slik fungerer det") && activity.shows("Frakt med Posten") && activity.shows("4 000 kr") })
        ShadowDialog.getLatestDialog().onBackPressed()
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Kontaktinformasjon") && activity.shows("91234567") })
        // the name and number she types go on to the summary, the offer and the details held for her next one
        activity.type("Kari Nordmann", "Kari O. Nordmann")
        activity.type("91234567", "47112233")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Leveringsadresse") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Skriv inn adressen") })
        activity.type("Gatenavn", "Storgata 1")
        activity.type("Postnummer", "0182")
        assertTrue(waitFor { activity.shows("Oslo") })
        activity.click("Husk adressen til neste gang")
        activity.click("Neste")
        // Posten's option names the first held service point of her city; she picks another, which the summary names
        assertTrue(waitFor { activity.shows("Post i butikk, Storgata 20") })
        activity.click("Post i butikk, Storgata 20")
        assertTrue(waitFor { activity.shows("Pakkeboks, Oslo S") })
        activity.click("Pakkeboks, Oslo S")
        activity.click("Velg")
        activity.click("Neste")
        // an insurance picked without its terms ticked is refused; with them the summary names it and adds its price
        assertTrue(waitFor { activity.shows("Fraktforsikring") && activity.shows("+ 49 kr") })
        activity.click("Fraktforsikring")
        assertTrue(waitFor { activity.shows("Totalt 4 148 kr") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Godta vilkårene for å legge til forsikringen") })
        activity.click("Jeg godtar vilkårene for forsikringen")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Oppsummering") && activity.shows("4 148 kr") && activity.shows("Kari O. Nordmann") && activity.shows("+47 47112233") && activity.shows("Posten") && activity.shows("Pakkeboks, Oslo S") && activity.shows("Fraktforsikring") })
        activity.click("Betal med kort")
        assertTrue(waitFor { offer() != null })
        val offer = offer()!!
        assertEquals(listOf("OFFER", "4000", "Storgata 1, 0182 Oslo", "Kari O. Nordmann", "47112233", "POSTEN_SERVICEPAKKE", "sp2"),
            listOf("status", "price", "address", "buyerName", "buyerPhoneNumber", "shippingProduct", "servicePointId").map { offer.path(it).asText() })
        assertEquals("[\"SHIPPING_INSURANCE\"]", offer.path("insuranceProducts").toString())

        // Back from the payment page; not paid, the app says so; paid, the purchase's status shows the summary's costs
        val back = "https://www.marketplace.example/recommerce/buy/process-payment?finnkode=3001&transactionId=${offer.path("id").asText()}"
        app.newIntent(link(back))
        assertTrue(waitFor { activity.shows("Betalingen gikk ikke gjennom") })
        offer.put("paid", true)
        app.newIntent(link(back))
        assertTrue(waitFor { activity.shows("Du kan trekke budet til selgeren svarer.") && activity.shows("Fraktforsikring") && activity.shows("4 148 kr") && !activity.shows("4 099 kr") })

        // The address she asked to be remembered goes straight to her next offer, whose "Frakt" page offers the
        // one carrier Ola has since ticked on the bike's "Frakt og levering" page, Helthjem, with delivery at the door
        (Backend.state.find("ads", "id", "3001") as ObjectNode).putArray("shippingProducts").add("HELTHJEM_PAKKE")
        app.newIntent(link("https://www.marketplace.example/recommerce/forsale/item/3001"))
        assertTrue(waitFor(20) { activity.shows("Gi bud") })
        activity.click("Gi bud")
        assertTrue(waitFor { activity.shows("Ditt bud") })
        activity.type("4500", "4200")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Lever på døren") })
        activity.click("Lever på døren")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Vil du passe ekstra godt på varen?") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Oppsummering") && activity.shows("Storgata 1") && activity.shows("0182 Oslo") && activity.shows("Kari O. Nordmann") && activity.shows("+47 47112233") && activity.shows("Helthjem") && activity.shows("4 299 kr") })
        // a voucher code: an unknown one is refused, FRAKTFRI takes the shipping off the total
        activity.click("Legg til rabattkode")
        activity.type("Rabattkode", "TULL")
        activity.click("Legg til")
        assertTrue(waitFor { activity.shows("Rabattkoden finnes ikke") })
        activity.type("TULL", "FRAKTFRI")
        activity.click("Legg til")
        assertTrue(waitFor { activity.shows("FRAKTFRI") && activity.shows("Gratis frakt") && activity.shows("Fjern") && !activity.shows("4 299 kr") })
        activity.click("Betal med kort")
        val next = { synchronized(Backend.state) { Backend.state.list("transactions").last().takeIf { it.path("id") != offer.path("id") } } }
        assertTrue(waitFor { next() != null })
        assertEquals(listOf("HELTHJEM_PAKKE", "true", "FRAKTFRI"), listOf("shippingProduct", "doorstepDelivery", "voucherCode").map { next()!!.path(it).asText() })

        // The car-sale contract from its link, in the web view
        app.newIntent(link("https://www.marketplace.example/smidig-bilhandel/kontrakt/4001"))
        // what the device's web view does with the session page: its redirect, then the next page
        val web = { activity.views().filterIsInstance<WebView>().firstOrNull() }
        fun signedIn() {
            assertTrue(waitFor { web()?.let { shadowOf(it).lastLoadedUrl }?.contains("/signin/session?code=") == true })
            val session = URL(shadowOf(web()!!).lastLoadedUrl).openConnection() as HttpURLConnection
            session.instanceFollowRedirects = false
            val client = shadowOf(web()!!).webViewClient
            @Suppress("DEPRECATION")
            repeat(2) { client.shouldOverrideUrlLoading(web()!!, session.getHeaderField("Location")) }
        }
        signedIn()
        assertTrue(waitFor { shadowOf(web()!!).lastLoadedUrl == "https://www.marketplace.example/smidig-bilhandel/kontrakt/4001?platform=app" })

        // The car-sale guide from the car landing page's banner, for her car; a plate that can't be one is refused
        app.newIntent(link("https://www.marketplace.example/mobility/landing/car"))
        assertTrue(waitFor(30) { activity.drawn().shows("Skal du selge bilen?") })
        activity.type("Registreringsnummer", "X1")
        activity.click("Start guiden")
        assertTrue(waitFor { activity.shows("Skriv inn et gyldig registreringsnummer") })
        activity.type("Registreringsnummer", "EL12345")
        activity.type("Kilometerstand (valgfritt)", "85000")
        activity.click("Start guiden")
        val guide = "https://www.marketplace.example/smidig-bilhandel/guide/EL12345?mileage=85000&platform=app"
        signedIn()
        assertTrue(waitFor { web()?.let { shadowOf(it).lastLoadedUrl } == guide })
        // an info page the guide links to opens outside it
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.marketplace.example/hjelp/bilhandel?platform=app")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(web()!!).webViewClient.shouldOverrideUrlLoading(web()!!, tap))
        val opened = { generateSequence { shadowOf(activity.application).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW } }
        assertTrue(waitFor { opened()?.data?.toString() == "https://www.marketplace.example/hjelp/bilhandel" })
    }
}
