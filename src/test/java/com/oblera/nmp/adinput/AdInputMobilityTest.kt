package com.oblera.nmp.adinput

import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 7.2 and 7.5: a logged-in user picks Bil on the new-ad tab, its segment selector shows the stand-in's ad types,
 * the user picks a used car and looks its plate up (an unknown plate says so), picks a variant, goes through the
 * sales options (the stand-in's toggle on) and the editor opens with the vehicle's data, which the stand-in holds.
 * Then 7.6: the completed car is offered the guided sale; the user consents (the stand-in holds it), goes on to
 * the publish choices and publishes the car with the free product: the receipt shows it.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputMobilityTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun plate(activity: com.oblera.nmp.NmpActivity, plate: String) {
        activity.field("Registreringsnummer").setText(plate)
        activity.click("Søk")
    }

    @Test
    fun aCarIsLookedUpByItsPlate() {
        val activity = loggedIn().get()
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
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Hvordan vil du selge?") })
        activity.click("Selg på markedsplassen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("EL12345") && activity.shows("Long Range AWD") && activity.shows("Fyll ut Overskrift") })
        val ad = Backend.state.list("ads").last()
        assertTrue(waitFor { ad.path("values").path("registration_number").asText() == "EL12345" })
        assertEquals("tesla-model-3", ad.path("values").path("model_and_make").asText())
        activity.type("Overskrift", "Tesla Model 3")
        activity.type("Pris", "250000")
        assertTrue(waitFor { ad.path("price").asLong() == 250000L && activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Smidig bilsalg") })
        activity.click("Ja, hjelp meg å selge")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Takk! Vi tar kontakt om visning") })
        assertTrue(ad.path("smidigConsent").asBoolean())
        activity.click("Gå videre")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") && activity.shows("Tesla Model 3") })
        assertEquals("active", ad.path("status").asText())
    }
}
