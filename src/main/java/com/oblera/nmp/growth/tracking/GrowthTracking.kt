package com.oblera.nmp.growth.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.androidutils.ui.capitalize

/**
 * Every event here gets a vertical through withVertical. The Rewards Center and challenge views
 * are tagged with the profile common page. The challenge CTA click uses the vertical property
 * below. Podlet and add-listing events use Recommerce.root. eventIds that contain the vertical are
 * built as "rewards_center:<vertical>_pv13".
 */
object GrowthTracking {
    /**
     * Exposed as a static field so Java callers read it without a getter. It is resolved once,
     * from the Recommerce root vertical.
     */
    @JvmField
    val vertical = PulseVerticalHelper.Recommerce.root.vertical

    /**
     * Track viewing Reward Challenges Details Screen
     * @param challengeName: Reward challenge name
     **/
    fun trackViewRewardChallenge(challengeUrl: String, challengeName: String) =
        PulseEvent.viewObject(
            pageName = "${vertical.capitalize()}: Rewards Challenge",
            eventObject = PulseEvent.EventObject(
                eventId = "reward:${vertical}_pv12",
                objectPage = "UserProfilePage",
                objectName = challengeName,
                otherProperties = mapOf("pageType" to "rewards", "url" to challengeUrl)
            )
        ).withVertical(vertical = PulseVerticalHelper.CommonPages.profile)

    /**
     * Unlike the challenge view, this event sets no objectName and no url, only pageType. The page
     * name upper-cases the vertical's first letter through capitalize.
     */
    fun trackViewRewardCenter() = PulseEvent.viewObject(
        pageName = "${vertical.capitalize()}: Rewards Center",
        eventObject = PulseEvent.EventObject(
            eventId = "rewards_center:${vertical}_pv13",
            objectPage = "UserProfilePage",
            otherProperties = mapOf("pageType" to "rewards")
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
            pageName = "Rewards: go to challenge",
            eventObject = PulseEvent.EventObject(
                objectPage = "UIElement",
                objectName = challengeName,
                eventId = "BAP_ev19",
                objectType = "Button",
                otherProperties = mapOf(
                    "url" to challengeUrl,
                    "pageType" to "UserProfilePage",
                    "position" to ctaString,
                )
            ),
            pulseIntent = PulseIntent.Open
        ).withTarget(targetId = challengeUrl, targetType = "Form", targetName = "Ad insertion")
            .withVertical(vertical)


    /**
     * Track Rewards podlet view
     * @param challengeName Reward challenge name
     * @param adId id of the ad
     **/
    fun trackViewRewardsPodlet(challengeName: String, adId: String) = PulseEvent.viewObject(
        pageName = "Rewards podlet on ad management",
        eventObject = PulseEvent.EventObject(
            eventId = "BAP_ev23",
            objectPage = "UIElement",
            objectName = challengeName,
            objectType = "Podlet",
            objectPages = PulseEvent.ObjectPage(
                objectPage = "BAP_ev23",
                objectType = "UserProfilePage"
            ),
            objectAds = listOf(
                PulseEvent.ClassifiedAd(
                    id = adId,
                    mediaType = "private"
                )
            ),
        ),
        pulseIntent = PulseIntent.Show
    ).withVertical(vertical = PulseVerticalHelper.Recommerce.root)


    /**
     * Track Rewards podlet cta click
     * @param link link opened by the CTA
     * @param adId ID of the ad
     **/
    fun trackClickRewardsPodletCta(link: String, adId: String) = PulseEvent.clickObject(
        pageName = "Rewards podlet on ad management",
        eventObject = PulseEvent.EventObject(
            eventId = "BAP_ev24",
            objectPage = "UIElement",
            objectName = getObjectName(link),
            objectType = "Button",
            objectPages = PulseEvent.ObjectPage(
                objectPage = "BAP_ev24",
                objectType = "UserProfilePage"
            ),
            objectAds = listOf(
                PulseEvent.ClassifiedAd(
                    id = adId,
                    mediaType = "private"
                )
            )
        ),
        pulseIntent = PulseIntent.Open
    )
        .withTarget(targetId = adId, targetType = "Form", targetName = "Ad insertion")
        .withVertical(vertical = PulseVerticalHelper.Recommerce.root)

    /**
     * Maps a podlet CTA link to a readable objectName by substring match anywhere in the link. An
     * empty or unmatched link gives "CTA".
     */
    fun getObjectName(link: String): String = when {
        // Checked first, so a link that matches both patterns is named "Create a new ad".
        link.contains("create-item") -> "Create a new ad"
        // Either delivery path counts as the same shipping opt-in CTA.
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
            pageName = "Rewards: add listing for trending items",
            eventObject = PulseEvent.EventObject(
                eventId = "BAP_ev25",
                objectPage = "UIElement",
                objectName = trendingKeyword,
                objectType = "Button",
                otherProperties = mapOf(
                    "position" to index,
                ),
                objectPages = PulseEvent.ObjectPage(
                    objectPage = "BAP_ev25",
                    objectType = "UserProfilePage"
                )
            ),
            pulseIntent = PulseIntent.Open
        ).withTarget(
            targetId = url,
            targetType = "Form",
            targetName = "Ad insertion"
        )
            .withVertical(PulseVerticalHelper.Recommerce.root)
}
