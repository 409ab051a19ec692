/*
 * Builds analytics event objects for the rewards screens: viewing a challenge and the rewards
 * center, clicking a challenge call to action, showing and clicking the rewards podlet on ad
 * management, and clicking add listing for a trending item. Each function assembles a PulseEvent
 * through viewObject or clickObject, optionally adds an Open target, attaches a vertical and
 * returns the result; none of them sends it. The shared vertical field feeds names and ids, and
 * getObjectName labels the podlet button from its link.
 */
package com.oblera.nmp.growth.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.androidutils.ui.capitalize

/**
 * Holds no mutable state, since vertical is computed once when the object is initialized, so every
 * function returns a freshly built event for its arguments and the functions can be called in any
 * order.
 */
object GrowthTracking {
    /**
     * Exposed to Java callers as a plain static field. Its raw value is interpolated into event
     * ids and its capitalize() form into view names; trackClickRewardChallengeCTA also passes it
     * to withVertical, while the other functions pass PulseVerticalHelper.CommonPages.profile or
     * PulseVerticalHelper.Recommerce.root instead.
     */
    @JvmField
    val vertical = PulseVerticalHelper.Recommerce.root.vertical

    /**
     * Track viewing Reward Challenges Details Screen
     * @param challengeName: Reward challenge name
     **/
    fun trackViewRewardChallenge(challengeUrl: String, challengeName: String) =
        PulseEvent.viewObject(
            name = "${vertical.capitalize()}: Rewards Challenge",
            eventObject = PulseEvent.EventObject(
                id = "reward:${vertical}_pv12",
                type = "UserProfilePage",
                name = challengeName,
                properties = mapOf("pageType" to "rewards", "url" to challengeUrl)
            )
        ).withVertical(vertical = PulseVerticalHelper.CommonPages.profile)

    /**
     * Same shape as trackViewRewardChallenge but with no object name and no url property. For a
     * vertical value v, the event is named capitalize(v) followed by ': Rewards Center' with the
     * id 'rewards_center:v_pv13', and it is tagged with the profile common page vertical.
     */
    fun trackViewRewardCenter() = PulseEvent.viewObject(
        name = "${vertical.capitalize()}: Rewards Center",
        eventObject = PulseEvent.EventObject(
            id = "rewards_center:${vertical}_pv13",
            type = "UserProfilePage",
            properties = mapOf("pageType" to "rewards")
        )
    ).withVertical(vertical = PulseVerticalHelper.CommonPages.profile)

    /** Track click on Reward Challenge CTA
     * @param challengeName Reward challenge name
     * @param ctaString Reward challenge CTA
     **/
    fun trackClickRewardChallengeCTA(
        challengeUrl: String,
        challengeName: String,
        ctaString: String
    ) =
        PulseEvent.clickObject(
            name = "Rewards: go to challenge",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = challengeName,
                id = "BAP_ev19",
                elementType = "Button",
                properties = mapOf(
                    "url" to challengeUrl,
                    "pageType" to "UserProfilePage",
                    "position" to ctaString,
                )
            ),
            intent = PulseIntent.Open
        ).withTarget(id = challengeUrl, targetType = "Form", targetName = "Ad insertion")
            .withVertical(vertical)


    /**
     * Track Rewards podlet view
     * @param challengeName Reward challenge name
     * @param adId id of the ad
     **/
    fun trackViewRewardsPodlet(challengeName: String, adId: String) = PulseEvent.viewObject(
        name = "Rewards podlet on ad management",
        eventObject = PulseEvent.EventObject(
            id = "BAP_ev23",
            type = "UIElement",
            name = challengeName,
            elementType = "Podlet",
            page = PulseEvent.ObjectPage(
                id = "BAP_ev23",
                type = "UserProfilePage"
            ),
            itemsList = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId,
                    listingType = "private"
                )
            ),
        ),
        intent = PulseIntent.Show
    ).withVertical(vertical = PulseVerticalHelper.Recommerce.root)


    /**
     * Track Rewards podlet cta click
     * @param link link opened by the CTA
     * @param adId ID of the ad
     **/
    fun trackClickRewardsPodletCta(link: String, adId: String) = PulseEvent.clickObject(
        name = "Rewards podlet on ad management",
        eventObject = PulseEvent.EventObject(
            id = "BAP_ev24",
            type = "UIElement",
            name = getObjectName(link),
            elementType = "Button",
            page = PulseEvent.ObjectPage(
                id = "BAP_ev24",
                type = "UserProfilePage"
            ),
            itemsList = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId,
                    listingType = "private"
                )
            )
        ),
        intent = PulseIntent.Open
    )
        .withTarget(id = adId, targetType = "Form", targetName = "Ad insertion")
        .withVertical(vertical = PulseVerticalHelper.Recommerce.root)

    /**
     * Maps the podlet CTA link to the object name used by trackClickRewardsPodletCta. Branches are
     * tested top to bottom with case-sensitive substring checks, so a link containing both
     * 'create-item' and 'recommerce/delivery' yields 'Create a new ad', and an empty or unmatched
     * link yields 'CTA'.
     */
    fun getObjectName(link: String): String = when {
        link.contains("create-item") -> "Create a new ad"
        // Either fragment gives the same label; the second one only matches with its trailing
        // slash, so a link ending in 'bap/fiks-ferdig' without that slash falls through to 'CTA'.
        link.contains("recommerce/delivery") || link.contains("bap/fiks-ferdig/") -> "Shipping opt-in"
        else -> "CTA"
    }

    /**
     * Track Rewards Center trending items add listing button click
     * @param trendingKeyword trending items keyword
     * @param index index of the item
     **/
    fun trackClickAddListing(trendingKeyword: String, index: Int, url: String) =
        PulseEvent.clickObject(
            name = "Rewards: add listing for trending items",
            eventObject = PulseEvent.EventObject(
                id = "BAP_ev25",
                type = "UIElement",
                name = trendingKeyword,
                elementType = "Button",
                properties = mapOf(
                    "position" to index,
                ),
                page = PulseEvent.ObjectPage(
                    id = "BAP_ev25",
                    type = "UserProfilePage"
                )
            ),
            intent = PulseIntent.Open
        ).withTarget(
            id = url,
            targetType = "Form",
            targetName = "Ad insertion"
        )
            .withVertical(PulseVerticalHelper.Recommerce.root)
}
