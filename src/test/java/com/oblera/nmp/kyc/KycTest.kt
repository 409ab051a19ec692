package com.oblera.nmp.kyc

import android.net.Uri
import android.os.Bundle
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The KYC payout onboarding from its link: eID through the sign-in service, bank account, report, success. */
@RunWith(RobolectricTestRunner::class)
class KycTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Opens the flow from its link and verifies Kari with eID, up to the bank account step. */
    private fun verifiedWithEid(): ActivityController<NmpActivity> {
        val app = launch("app://kyc/step_one?nextDestinationDeepLink=" + Uri.encode("app://mypage"))
        val activity = app.get()
        assertTrue(waitFor { activity.shows("To korte steg") })
        activity.click("Bekreft med eID")
        assertTrue(waitFor { !activity.shows("To korte steg") })
        activity.click("Bekreft med eID")
        val page = loginPage()
        assertEquals("EID", page.getQueryParameter("mfa"))
        assertTrue(app.signInInBrowser(page, "kari@example.no", "hemmelig1"))
        assertTrue(waitFor { activity.shows("Identiteten er bekreftet") })
        return app
    }

    private fun NmpActivity.fillTheReport() {
        type("Gateadresse", "Storgata 1")
        type("Postnummer", "0155")
        type("Poststed", "Oslo")
        type("E-post", "kari@example.no")
        type("Telefonnummer", "912 34 567")
    }

    @Test
    fun aSellerVerifiesWithEidAndAddsTheAccountThePaymentGoesTo() {
        val activity = verifiedWithEid().get()
        activity.click("Legg til bankkonto")
        activity.type("Kontoeier", "Ola Nordmann")
        activity.type("Kontonummer (IBAN)", "NO94 8601 1117 947")
        activity.click("Bekreft")
        assertTrue(waitFor { activity.shows("Dette er ikke et gyldig IBAN") })
        activity.type("Kontonummer (IBAN)", "NO93 8601 1117 947")
        activity.click("Bekreft")
        assertTrue(waitFor { activity.shows("Gateadresse") })
        activity.fillTheReport()
        activity.click("Bekreft")
        // The service pays only into the verified user's own account.
        assertTrue(waitFor { activity.shows("Noe gikk galt. Prøv igjen.") })

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Kontoeier") })
        activity.type("Kontoeier", "Kari Nordmann")
        activity.click("Bekreft")
        assertTrue(waitFor { activity.shows("Gateadresse") })
        activity.click("Bekreft")
        assertTrue(waitFor { activity.shows("kari@example.no") && activity.shows("Mine annonser") })
        assertEquals("NO9386011117947", Backend.state.find("kycOnboardings", "userId", "1001")!!.path("iban").asText())
    }

    @Test
    fun theReportIsSentAfterTheAppIsRestoredOnIt() {
        val app = verifiedWithEid()
        val before = app.get()
        before.click("Legg til bankkonto")
        before.type("Kontoeier", "Kari Nordmann")
        before.type("Kontonummer (IBAN)", "NO93 8601 1117 947")
        before.click("Bekreft")
        assertTrue(waitFor { before.shows("Gateadresse") })
        // the process ends in the background and the app comes back on the report, with the flow's entries gone
        val saved = Bundle()
        app.saveInstanceState(saved).pause().stop().destroy()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, app.intent).setup(saved).get().also { idle(1) }
        assertTrue(waitFor { activity.shows("Gateadresse") })
        activity.fillTheReport()
        activity.click("Bekreft")
        // the account entered before is gone with the process, so the service turns it down and the user can enter it again
        assertTrue(waitFor { activity.shows("Noe gikk galt. Prøv igjen.") })
    }
}
