/*
 * Builds Pulse click events for the shipping page. The delivery options go through one private
 * builder that sends a checkbox element. The package size has its own builder that sends a radio
 * button and lets the caller pick the intent. Both kinds target the "Choose package" form with the
 * ad id and are tagged with the ad-insertion vertical.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import com.oblera.nmp.foundation.adinput.AdInputTracking
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Shipping-page events of the older create-ad graph, built like the other ad-input events.
 */
internal fun AdInputTracking.trackShippingMeetSelected(adId: Long): PulseEvent =
    deliveryOptionClicked(adId, "shipping_meet", "Meet", PulseIntent.Update)

internal fun AdInputTracking.trackShippingMeetDeselected(adId: Long): PulseEvent =
    deliveryOptionClicked(adId, "shipping_meet", "Meet", PulseIntent.Update)

/**
 * The opt-in and opt-out events differ only in the element id and name given to the shared
 * builder.
 */
internal fun AdInputTracking.trackClickOptIn(adId: Long): PulseEvent =
    deliveryOptionClicked(adId, "shipping_opt_in", "Shipping: Opt-in", PulseIntent.Update)

internal fun AdInputTracking.trackClickOptOutFromShipping(adId: Long): PulseEvent =
    deliveryOptionClicked(adId, "shipping_opt_out", "Shipping: Opt-out", PulseIntent.Update)

/**
 * The size appears both as the element name and as the "size" property, so "Small" sends name
 * "Small" and properties {size=Small}.
 */
internal fun AdInputTracking.trackClickShippingPackageSize(
    packageSize: String,
    adId: Long,
    pulseIntent: PulseIntent
): PulseEvent =
    PulseEvent.clickObject(
        intent = pulseIntent,
        name = "Shipping package size",
        eventObject = PulseEvent.EventObject(
            id = "shipping_package_size",
            type = "UIElement",
            elementType = "Radio button",
            name = packageSize,
            properties = mapOf("size" to packageSize),
            itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId.toString())),
        ),
    ).withTarget(
        id = adId.toString(),
        targetType = "Form",
        targetName = "Choose package",
    ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

/**
 * The same name labels both the event and its element, and the ad id is sent as a string twice: as
 * the classified-ad item and as the form target id.
 */
private fun deliveryOptionClicked(adId: Long, id: String, name: String, intent: PulseIntent): PulseEvent =
    PulseEvent.clickObject(
        intent = intent,
        name = name,
        eventObject = PulseEvent.EventObject(
            id = id,
            type = "UIElement",
            elementType = "Checkbox",
            name = name,
            itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId.toString())),
        ),
    ).withTarget(
        id = adId.toString(),
        targetType = "Form",
        targetName = "Choose package",
    ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
