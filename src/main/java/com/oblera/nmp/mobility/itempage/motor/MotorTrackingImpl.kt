/*
 * Builds analytics events for the motor item page and returns each one to the caller. Each method
 * follows one chain. First, clickObject or viewObject creates the event with an intent, a fixed or
 * caller-given name, and an EventObject that describes the UI element and holds a one-item list
 * with the ad. Then withTarget records where the interaction leads, and withVertical tags the
 * market segment. The object holds no state, so its methods can be called in any order. Ad ids
 * arrive as Long or String and are turned into text for every id field.
 */
package com.oblera.nmp.mobility.itempage.motor

import com.oblera.nmp.mobility.itempage.MotorTracking
import com.oblera.nmp.mobility.itempage.getCategory
import no.fenrivex.adlinks.AdLink
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import unnamed.MobilityAdResponse

/**
 * Stateless singleton implementing MotorTracking, so one instance serves every caller.
 */
object MotorTrackingImpl: MotorTracking {

    /**
     * Event for the claim-rights link. The ad entry carries adId as text, the extended-profile
     * flag and the category that getCategory reads from the full ad. The target is the link's url
     * typed as an Article. The vertical goes to withVertical whole, whereas the useful-links
     * methods below split it into vertical and subVertical.
     */
    override fun trackReadAboutClaimRights(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Read about claim rights",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            hasExtendedProfile = hasExtendedProfile,
                            category = getCategory(ad),
                        )
                    )

                )
            )
            .withTarget(
                id = url,
                targetType = "Article"
            )
            .withVertical(vertical)
    }

    /**
     * Same payload as the claim-rights event except for the event name, so only that name tells
     * the two clicks apart; keep both aligned if the payload shape changes.
     */
    override fun trackReadWarrantyGuide(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent {
        return  PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Read warranty guide",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            hasExtendedProfile = hasExtendedProfile,
                            category = getCategory(ad)
                        )
                    )

                )
            )
            .withTarget(
                id = url,
                targetType = "Article"
            )
            .withVertical(vertical)
    }

    /**
     * Dealer-supplied extra link. The element name comes from adLink.title, so each link is
     * recorded with its own label while the event name stays fixed. The page block ties the click
     * to the ad through the same id, and the position property groups it under the useful-links
     * section. This is the only useful-links method that also passes targetUrl, set to the same
     * url as the target id.
     */
    override fun trackClickOnOtherLinksFromDealer(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
        adLink: AdLink
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "More info links",
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "UIElement",
                    name = adLink.title,
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            category = getCategory(ad)
                        )
                    ),
                    properties = mapOf("position" to "Useful links"),
                    page = PulseEvent.ObjectPage(
                        id = adId.toString(),
                        type = "ClassifiedAd",
                    )
                )
            )
            .withTarget(
                id = url,
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                targetUrl = url,
                properties = mapOf<String, Any>("provider" to "Vegvesnet")
            )
            .withVertical(vertical.vertical, subVertical = vertical.subVertical)
    }

    /**
     * EU-control check link, built like the dealer link but without an element name or targetUrl,
     * and with a fixed provider property on the target.
     */
    override fun trackClickOnCheckEUControl(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Check next EU-control",
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            category = getCategory(ad)
                        )
                    ),
                    properties = mapOf("position" to "Useful links"),
                    page = PulseEvent.ObjectPage(
                        id = adId.toString(),
                        type = "ClassifiedAd",
                    )
                )
            )
            .withTarget(
                id = url,
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                properties = mapOf(
                    "provider" to "Vegvesnet"
                )
            )
            .withVertical(
                vertical.vertical,
                subVertical = vertical.subVertical
            )
    }

    /**
     * Liens check link. referralCommission is set to the string "false" both in the UI element
     * properties and in the target properties, so the two maps must change together. The provider
     * value differs from the other useful-links events.
     */
    override fun trackClickOnCheckLiens(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Check liens on car",
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            category = getCategory(ad)
                        )
                    ),
                    properties = mapOf("referralCommission" to "false", "position" to "Useful links"),
                    page = PulseEvent.ObjectPage(
                        id = adId.toString(),
                        type = "ClassifiedAd",
                    )
                )
            )
            .withTarget(
                id = url,
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                properties = mapOf(
                    "referralCommission" to "false",
                    "provider" to "Brønnøysundregisteret"
                )
            )
            .withVertical(
                vertical.vertical,
                subVertical = vertical.subVertical
            )
    }

    /**
     * Organization website link, the only method here whose ad inputs may all be null. A null adId
     * or url becomes the text "null" through toString, so adId = null yields "null" in the
     * element, ad and page ids. listingType is the professional type only when hasExtendedProfile
     * is exactly true; false and null both give the private type. category is null when ad is
     * null, because getCategory runs only on a present ad. The event name is the caller's
     * objectName.
     */
    override fun trackClickOnOrganizationWebsite(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        hasExtendedProfile: Boolean?,
        ad: MobilityAdResponse?,
        objectName: String
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            listingType = if (hasExtendedProfile == true) ObjectPageTracking.ListingTypes.PROFESSIONAL.type else ObjectPageTracking.ListingTypes.PRIVATE.type,
                            hasExtendedProfile = hasExtendedProfile,
                            category = ad?.let { getCategory(it) }
                        )
                    ),
                    properties = mapOf("position" to "Useful links"),
                    page = PulseEvent.ObjectPage(
                        id = adId.toString(),
                        type = "ClassifiedAd",
                    )

                )
            )
            .withTarget(
                id = url.toString(),
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                properties = mapOf(
                    "provider" to "Itempage"
                )
            )
            .withVertical(
                vertical.vertical,
                subVertical = vertical.subVertical
            )
    }

    /**
     * More-ads link, recorded with the View intent instead of Open. It has a Listing target whose
     * id is the ad id, category fixed to "n/a" and hasExtendedProfile fixed to true. When
     * pulseVertical is null, both vertical and subVertical fall back to
     * PulseVerticalHelper.noVertical.vertical. When pulseVertical is present but its subVertical
     * is null, only the subVertical falls back.
     */
    override fun trackClickOnMoreAdsMobility(adId: Long, pulseVertical: PulseVertical?): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.View,
                name = "More ads from this organization",
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                            hasExtendedProfile = true,
                            category = "n/a"
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        id = adId.toString(),
                        type = "ClassifiedAd",
                    )
                )
            )
            .withTarget(
                id = "$adId",
                targetType = "Listing"
            ).withVertical(
                pulseVertical?.vertical ?: PulseVerticalHelper.noVertical.vertical,
                subVertical = pulseVertical?.subVertical ?: PulseVerticalHelper.noVertical.vertical
            )
    }

    /**
     * Reveal-phone-number click. The target id is the number with a tel: prefix, so telNr
     * "12345678" gives "tel:12345678". category is passed through unchanged, and name goes into
     * the ad's listingType. A null subVertical falls back to noVertical's vertical value.
     */
    override fun trackClickOnShowCallNumber(
        adId: String,
        telNr: String,
        vertical: PulseVertical,
        hasExtendedProfile: Boolean,
        category: String?,
        name: String?,
    ): PulseEvent {
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Contact seller",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Phone number",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                            hasExtendedProfile = hasExtendedProfile,
                            category = category,
                            listingType = name
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        id = adId,
                        type = "ClassifiedAd"
                    )
                )
            )
            .withTarget(
                id = "tel:$telNr",
                targetType = "ExternalContent",
                targetName = "Phone",
                properties = mapOf(
                    "referralCommission" to "false"
                ),
            )
            .withVertical(
                vertical.vertical,
                subVertical = vertical.subVertical ?: PulseVerticalHelper.noVertical.vertical
            )
    }

    /**
     * In-view event for the content module, built with viewObject and the Show intent instead of a
     * click. The target has an empty id and type and only carries the agency as its provider
     * property. The vertical is always the car vertical from PulseVerticalHelper, whatever the ad
     * is.
     */
    override fun trackInviewContentModule(hasExtendedProfile: Boolean, agency: String, adId: Long): PulseEvent {
        return PulseEvent
            .viewObject(
                intent = PulseIntent.Show,
                name = "Content module",
                eventObject = PulseEvent.EventObject(
                    id = "$adId",
                    type = "UIElement",
                    elementType = "Module",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = "$adId",
                            hasExtendedProfile = true
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        id = "$adId",
                        type = "ClassifiedAd",
                    )
                )
            )
            .withTarget(
                id = "",
                targetType = "",
                properties = mapOf(
                    "provider" to agency
                )
            )
            .withVertical(
                vertical = PulseVerticalHelper.Mobility.car
            )
    }

    /**
     * Click on an article in the content module. The element name records the article position, so
     * articlePosition 2 gives "Article: 2". elementType is "Button" only when isActive is true,
     * and "Link" for false or null. The target carries the url, the agency name as provider and
     * referralCommission "false". A null subVertical falls back to noVertical's vertical value.
     */
    override fun trackClickOnContentModuleLink(
        isActive: Boolean?,
        pulseVertical: PulseVertical,
        articlePosition: Int,
        url: String,
        agencyName: String,
        adId: String,
        hasExtendedProfile: Boolean
    ): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "VH: Customer content clicked",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Article: $articlePosition",
                elementType = if (isActive == true) "Button" else "Link",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        hasExtendedProfile = true
                    )
                ),
                page = PulseEvent.ObjectPage(
                    id = adId,
                    type = "ClassifiedAd"
                )
            )
        )
            .withTarget(
                id = url,
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                properties = mapOf(
                    "referralCommission" to "false",
                    "provider" to agencyName
                )
            ).withVertical(
                pulseVertical.vertical,
                subVertical = pulseVertical.subVertical ?: PulseVerticalHelper.noVertical.vertical
            )
    }
}
