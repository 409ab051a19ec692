package com.oblera.nmp.adinput

import android.app.Activity
import android.webkit.WebView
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

/** The eID question before shipping: the seller confirms with eID in its web view, with a valid national id. */
internal fun AppTest.confirmWithEid(activity: Activity, userId: String = "1001") = with(activity) {
    assertTrue(texts().toString(), waitFor { shows("Bekreft med eID") })
    click("Bekreft med eID")
    assertTrue(waitFor { views().any { it is WebView } })
    val web = views().filterIsInstance<WebView>().first()
    assertTrue(waitFor { shadowOf(web).lastLoadedUrl?.contains("/signin/session?") == true })
    web.open(shadowOf(web).lastLoadedUrl)
    assertTrue(waitFor { shadowOf(web).lastLoadedUrl.contains("/verify?") })
    web.open(shadowOf(web).lastLoadedUrl, "userId=$userId&nationalId=01019012345")
}

/**
 * From the editor of a Torget ad sent with shipping, the seller confirms their identity with eID (the
 * stand-in's toggle on) and sets up shipping from their held address (package size, then a carrier the stand-in finds for
 * it) and saves it; the stand-in holds it on the ad and the
 * delivery page shows it back. Saving before a carrier is chosen keeps the page with its message (not shown before);
 * meet-up only saves no shipping.
 */
@RunWith(RobolectricTestRunner::class)
class AdShippingTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theSellerSetsUpShipping() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(waitFor { activity.shows("Fyll ut Overskrift") })
        activity.type("Overskrift", "Lampe i messing")
        activity.type("Pris", "350")
        assertTrue(waitFor { activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Send varen med frakt")
        assertTrue(waitFor { activity.shows("Frakt og levering") })
        activity.click("Frakt og levering")
        confirmWithEid(activity)
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Levering av Lampe i messing") && activity.shows("Storgata 1") })
        assertTrue(!activity.shows("Velg minst én fraktmåte"))
        activity.click("Jeg kan ikke sende varen")
        activity.click("Middels")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Helthjem") && !activity.shows("Velg minst én fraktmåte") })
        activity.click("Lagre")
        idle(1)
        val ad = Backend.state.find("ads", "id", "1001")!!
        assertTrue(activity.shows("Velg minst én fraktmåte") && !ad.has("packageSize"))

        activity.click("Helthjem")
        assertTrue(waitFor { !activity.shows("Velg minst én fraktmåte") })
        activity.click("Lagre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        assertEquals("M [\"HELTHJEM_PAKKE\"] true", "${ad.path("packageSize").asText()} ${ad.path("shippingProducts")} ${ad.path("shipping")}")
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Rediger annonse") && activity.shows("Frakt og levering") })
        activity.click("Frakt og levering")
        confirmWithEid(activity)
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Maks 10 kg") && activity.shows("Logo for HELTHJEM") && !activity.shows("Valgt") })

        // meet-up only: the page saves without checking the shipping fields, and the ad drops its package
        activity.click("Jeg kan ikke sende varen")
        activity.click("Lagre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        assertEquals("false false", "${ad.path("shipping")} ${ad.has("packageSize")}")
    }
}

/**
 * The same for a seller who holds no address (Ola): he ticks that he can ship, picks the large size, whose one carrier is
 * chosen for him, types his name, number and address (a three-digit postal code first shows its message), leaves "Lagre adressen" ticked, and publishes; his next ad's shipping
 * page offers that address. (A class of its own: a second login in one JVM fails.)
 */
@RunWith(RobolectricTestRunner::class)
class AdShippingFromATypedAddressTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSellerWithoutAnAddressShipsALargeParcelFromTheAddressHeTypes() {
        // Ola as a seller who holds no address yet
        Backend.state.list("sellerAddresses").removeAll { it.path("userId").asText() == "1002" }
        val activity = loggedIn("ola@example.no", "hemmelig2").get()
        shippingPageOfANewAd(activity, "Kommode i eik")
        activity.click("Jeg kan ikke sende varen")
        activity.click("Stor")
        activity.type("Fullt navn", "Ola Hansen")
        activity.type("Mobilnummer", "98765432")
        activity.type("Gatenavn", "Markveien 5")
        // a postal code of three digits: the field says what the page's rule asks, and "Lagre" keeps the page
        activity.type("Postnummer", "701")
        activity.click("Lagre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Postnummeret har fire siffer") } && !activity.shows("Velg Gratis annonse"))
        activity.type("Postnummer", "0554")
        // "Lagre adressen" stands ticked, as the page offers it
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Hentes fra 0554 Oslo") && !activity.shows("Helthjem") && activity.shows("Lagre adressen") })
        activity.click("Lagre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") })
        synchronized(Backend.state) {
            val ad = Backend.state.list("ads").last()
            assertEquals("1002 active L [\"POSTEN_SERVICEPAKKE\"] true",
                "${ad.path("ownerId").asText()} ${ad.path("status").asText()} ${ad.path("packageSize").asText()} ${ad.path("shippingProducts")} ${ad.path("shipping")}")
        }

        // his next ad's shipping page offers the address he saved
        activity.click("Gå til mine annonser")
        assertTrue(waitFor { activity.shows("Administrer annonse") })
        shippingPageOfANewAd(activity, "Speil")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Markveien 5") && activity.shows("0554 Oslo") && activity.shows("98765432") })
    }

    /** A new Torget ad titled [title], sent with shipping, up to its delivery page (after eID). */
    private fun shippingPageOfANewAd(activity: Activity, title: String) {
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(waitFor { activity.shows("Fyll ut Overskrift") })
        activity.type("Overskrift", title)
        activity.type("Pris", "900")
        assertTrue(waitFor { activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Send varen med frakt")
        activity.click("Frakt og levering")
        confirmWithEid(activity, "1002")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Levering av $title") })
    }
}
