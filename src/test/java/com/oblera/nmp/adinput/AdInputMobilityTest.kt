package com.oblera.nmp.adinput

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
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
import java.util.Base64

/**
 * A logged-in user picks Bil on the new-ad tab, its segment selector shows the stand-in's ad types,
 * the user picks a used car and looks its plate up (an unknown plate says so), picks a variant, goes through the sales
 * options (the stand-in's toggle on; the dealer option's button opens its link) and the editor opens with the vehicle's
 * data, which the stand-in holds. The user, Ola, is not verified: the completed car's eID step asks first ("Avbryt"
 * goes back to the editor), and once verified with BankID (the stand-in's verify page) the car goes on. Then it is
 * offered the guided sale; the user consents (the stand-in holds it), goes on to the publish choices and publishes the
 * car with the free product: the receipt shows it, and its page the make, model, year, fuel and gearbox that the registry holds for its plate.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputMobilityTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** What the stand-in holds, read under its lock. */
    private fun <T> held(read: () -> T): T = synchronized(Backend.state) { read() }

    private fun plate(activity: com.oblera.nmp.NmpActivity, plate: String) {
        activity.field("Registreringsnummer").setText(plate)
        activity.click("Søk")
    }

    @Test
    fun aCarIsLookedUpByItsPlate() {
        val activity = loggedIn("ola@example.no", "hemmelig2").get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Bil") })
        activity.click("Bil")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Bil til salgs") && activity.shows("Båt til salgs") })
        activity.click("Bil til salgs")
        assertTrue(waitFor { activity.shows("Søk") })
        plate(activity, "XX99999")
        assertTrue(waitFor { activity.shows("Vi fant ikke kjøretøyet") })
        plate(activity, "EL12345")
        assertTrue(waitFor { activity.shows("Tesla Model 3, 2021") && activity.shows("Long Range AWD") })
        activity.click("Long Range AWD")
        activity.click("Fortsett")
        // with the external option held for the looked-up car
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Hvordan vil du selge?") && activity.shows("Få et tilbud på Tesla Model 3, 2021") })
        // its button opens the option's page in the device's browser, through the user's web session
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        activity.click("Få tilbud fra forhandler")
        var opened: Uri? = null
        assertTrue(waitFor { shadowOf(activity).nextStartedActivity?.data?.also { opened = it } != null })
        val next = String(Base64.getUrlDecoder().decode(opened!!.getQueryParameter("state")))
        assertTrue("$opened $next", opened!!.path!!.endsWith("auth/app-login") && next.contains("""smidig-bilhandel\/forhandler\/EL12345"""))
        activity.click("Selg på markedsplassen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("EL12345") && activity.shows("Long Range AWD") && activity.shows("Fyll ut Overskrift") })
        val ad = held { Backend.state.list("ads").last() }
        assertTrue(waitFor { held { ad.path("values").path("registration_number").asText() } == "EL12345" })
        assertEquals("tesla-model-3", held { ad.path("values").path("model_and_make").asText() })
        activity.type("Overskrift", "Elbil, lite brukt")
        activity.type("Pris", "250000")
        assertTrue(waitFor { held { ad.path("price").asLong() } == 250000L && activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Bekreft identiteten din") && activity.shows("Bekreft med BankID") })
        activity.click("Avbryt")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Elbil, lite brukt") && !activity.shows("Bekreft med BankID") })
        activity.click("Fortsett")
        assertTrue(waitFor { activity.shows("Bekreft med BankID") })
        activity.click("Bekreft med BankID")
        assertTrue(waitFor { activity.views().any { it is WebView } })
        val web = activity.views().filterIsInstance<WebView>().first()
        assertTrue(waitFor { shadowOf(web).lastLoadedUrl?.contains("/signin/session?") == true })
        web.open(shadowOf(web).lastLoadedUrl)
        assertTrue(waitFor { shadowOf(web).lastLoadedUrl.contains("/verify?") })
        web.open(shadowOf(web).lastLoadedUrl, "userId=" + Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("userId") + "&nationalId=01019012345")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Smidig bilsalg") && !activity.shows("Bekreft med BankID") })
        activity.click("Ja, hjelp meg å selge")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Takk! Vi tar kontakt om visning") })
        assertTrue(held { ad.path("smidigConsent").asBoolean() })
        activity.click("Gå videre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") && activity.shows("Elbil, lite brukt") })
        assertEquals("active", held { ad.path("status").asText() })
        // its page, from its link: the make, model, year, fuel and gearbox the registry gave for its plate, and no mileage it never had
        val page = launch("https://www.marketplace.example/" + held { ad.path("id").asText() }).get()
        assertTrue(page.texts().toString(), waitFor { page.shows("Elbil, lite brukt") && page.shows("Merke") })
        assertTrue(page.texts().toString(), listOf("Tesla", "Model 3", "2021", "EL12345", "Elektrisitet", "Automat").all { page.shows(it) } && "Kilometerstand" to "0" !in page.texts().zipWithNext())
    }
}
