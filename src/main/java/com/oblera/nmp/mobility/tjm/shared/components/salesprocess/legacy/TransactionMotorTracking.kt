package com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Pulse events of the transaction journey on motor item pages. Every event names the ad as its
 * object and tells whether the journey is active for it.
 */
object TransactionMotorTracking {

    fun trackTjmBannerShown(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        view(adId, pulseVertical, "Smidig banner", mapOf("tjmActive" to isTjmActive))

    fun trackUseTjmClick(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Use smidig handel", mapOf("tjmActive" to isTjmActive))

    fun trackReadAboutTjmClick(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Read about smidig handel", mapOf("tjmActive" to isTjmActive))

    fun trackClickAskSellerToCreateContract(adId: String, pulseVertical: PulseVertical): PulseEvent =
        click(adId, pulseVertical, "Ask seller to create contract", emptyMap())

    fun trackClickShowSmidigInfoModal(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Show smidig info", mapOf("tjmActive" to isTjmActive))

    fun trackViewTjmSalesProcessEntryPoint(
        adId: String,
        pulseVertical: PulseVertical,
        title: String,
        tjmActive: Boolean,
    ): PulseEvent = view(adId, pulseVertical, "Sales process entry point", mapOf("title" to title, "tjmActive" to tjmActive))

    fun trackClickOpenSalesProcessEntryPoint(
        adId: String,
        pulseVertical: PulseVertical,
        title: String,
        tjmActive: Boolean,
    ): PulseEvent = click(adId, pulseVertical, "Open sales process", mapOf("title" to title, "tjmActive" to tjmActive))

    private fun click(adId: String, pulseVertical: PulseVertical, name: String, properties: Map<String, Any>) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = name,
            eventObject = PulseEvent.EventObject(id = adId, type = "UIElement", name = name, properties = properties),
        ).withVertical(pulseVertical)

    private fun view(adId: String, pulseVertical: PulseVertical, name: String, properties: Map<String, Any>) =
        PulseEvent.viewObject(
            intent = PulseIntent.View,
            name = name,
            eventObject = PulseEvent.EventObject(id = adId, type = "UIElement", name = name, properties = properties),
        ).withVertical(pulseVertical)
}
