package com.oblera.nmp.adinput

import android.widget.Button
import androidx.viewpager.widget.ViewPager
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
 * Job 7.12 as far as the card page: a logged-in user picks the paid product for a Torget ad, chooses card payment
 * among the order's methods, and the payment starts; the payment stand-in holds it unpaid, and so the order.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputPaymentTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aPaidProductGoesToPayment() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        activity.type("Overskrift", "Lampe i messing")
        activity.type("Pris", "350")
        assertTrue(waitFor { activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg Gratis annonse") })
        // The user swipes to the second product.
        activity.views().filterIsInstance<ViewPager>().first().currentItem = 1
        assertTrue(waitFor { activity.shows("Velg Mer synlig") })
        activity.click("Velg Mer synlig")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Gå til betaling") })
        idle(1)
        activity.click("Gå til betaling")
        assertTrue(waitFor { activity.shows("Velg betalingsmåte") && activity.shows("Betalingskort") })
        activity.click("Betalingskort")
        assertTrue(waitFor { activity.views().any { it is Button && it.isShown && it.text == "Betalingskort" } })
        activity.views().first { it is Button && it.isShown && it.text == "Betalingskort" }.performClick()
        assertTrue(waitFor { Backend.state.list("adPayments").size() == 1 })
        val payment = Backend.state.list("adPayments").last()
        assertEquals("CREDITCARD", payment.path("type").asText())
        assertEquals("created", payment.path("status").asText())
        val order = Backend.state.find("adOrders", "id", payment.path("orderId").asText())!!
        assertEquals(49, order.path("price").asInt())
        assertTrue(!order.path("paid").asBoolean() && Backend.state.list("ads").last().path("status").asText() == "draft")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Betaling") })
    }
}
