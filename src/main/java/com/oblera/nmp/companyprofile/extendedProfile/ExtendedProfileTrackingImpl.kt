/*
 * Builds, without sending, Pulse click events for the extended profile's link, call-to-action,
 * more-ads and expand controls. Each event has a fixed id and name, type UIElement, and the ad as
 * one classified ad flagged as having an extended profile.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import com.oblera.nmp.sharedobjectpage.ExtendedProfileTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Events for clicks in the extended company profile of an item page; each names the ad it sits on.
 */
object ExtendedProfileTrackingImpl : ExtendedProfileTracking {
    private const val UI_ELEMENT = "UIElement"

    /**
     * Converts the numeric ad id to a string and wraps it in a single-element list.
     */
    private fun classifiedAd(adId: Long) =
        listOf(PulseEvent.ClassifiedAd(adId = adId.toString(), hasExtendedProfile = true))

    /**
     * Opens a profile link as an element of type Link; the caller's vertical is attached.
     */
    override fun trackClickOnLink(adId: Long, pulseVertical: PulseVertical): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Extended profile link",
            eventObject = PulseEvent.EventObject(
                id = "extended-profile-link",
                type = UI_ELEMENT,
                name = "Extended profile link",
                elementType = "Link",
                itemsList = classifiedAd(adId),
            ),
        ).withVertical(pulseVertical)

    /**
     * Same shape as the link event, but the element type is Button.
     */
    override fun trackClickOnCTA(adId: Long, pulseVertical: PulseVertical): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Extended profile call to action",
            eventObject = PulseEvent.EventObject(
                id = "extended-profile-cta",
                type = UI_ELEMENT,
                name = "Extended profile call to action",
                elementType = "Button",
                itemsList = classifiedAd(adId),
            ),
        ).withVertical(pulseVertical)

    /**
     * Not part of the interface; built like the link event, with its own id and name.
     */
    fun trackClickOnMoreAds(adId: Long, pulseVertical: PulseVertical): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "More ads from advertiser",
            eventObject = PulseEvent.EventObject(
                id = "extended-profile-more-ads",
                type = UI_ELEMENT,
                name = "More ads from advertiser",
                elementType = "Link",
                itemsList = classifiedAd(adId),
            ),
        ).withVertical(pulseVertical)

    /**
     * Uses the Show intent instead of Open and attaches no vertical.
     */
    fun trackClickOnExpandToggle(adId: Long): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Show,
            name = "Extended profile expand",
            eventObject = PulseEvent.EventObject(
                id = "extended-profile-expand",
                type = UI_ELEMENT,
                name = "Extended profile expand",
                elementType = "Button",
                itemsList = classifiedAd(adId),
            ),
        )
}
