/*
 * Declares how the mobility ad page turns user actions into Pulse tracking events. Each method
 * takes the ad's identifiers and details of the link, number or module that was used, and returns
 * a PulseEvent. The interface builds nothing itself, so the shape of the events depends on the
 * implementation.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.adlinks.AdLink
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical
import unnamed.MobilityAdResponse

interface MotorTracking {
    fun trackClickOnMoreAdsMobility(adId: Long, pulseVertical: PulseVertical?): PulseEvent

    fun trackReadAboutClaimRights(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
    ): PulseEvent

    fun trackReadWarrantyGuide(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
    ): PulseEvent

    /**
     * The ad id is a String here, while most other methods take a Long. Category and name may be
     * null.
     */
    fun trackClickOnShowCallNumber(
        adId: String,
        telNr: String,
        vertical: PulseVertical,
        hasExtendedProfile: Boolean,
        category: String?,
        name: String?,
    ): PulseEvent

    /**
     * hasExtendedProfile comes before the required parameters, so a caller who leaves it at its
     * default of true must pass agency and adId by name.
     */
    fun trackInviewContentModule(
        hasExtendedProfile: Boolean = true,
        agency: String,
        adId: Long,
    ): PulseEvent

    /**
     * articlePosition gives the link's place within the module. isActive may be null.
     */
    fun trackClickOnContentModuleLink(
        isActive: Boolean?,
        pulseVertical: PulseVertical,
        articlePosition: Int,
        url: String,
        agencyName: String,
        adId: String,
        hasExtendedProfile: Boolean = true,
    ): PulseEvent

    /**
     * Every input except the vertical and objectName may be null, so the implementation must
     * handle a missing ad, URL or profile flag.
     */
    fun trackClickOnOrganizationWebsite(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        hasExtendedProfile: Boolean?,
        ad: MobilityAdResponse?,
        objectName: String,
    ): PulseEvent

    /**
     * adLink identifies which of the dealer's links was clicked, on top of the URL.
     */
    fun trackClickOnOtherLinksFromDealer(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
        adLink: AdLink,
    ): PulseEvent

    fun trackClickOnCheckEUControl(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
    ): PulseEvent

    fun trackClickOnCheckLiens(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
    ): PulseEvent
}
