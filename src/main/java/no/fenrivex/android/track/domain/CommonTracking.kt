/*
 * Builds Pulse events for actions shared across markets. Most functions only return an event;
 * handleIntent sends on its own, through maybeTrackOpenAppEvent and the event collector. Each
 * builder makes a click or view event with PulseEvent.clickObject or viewObject and describes the
 * touched element as an EventObject. Some builders add a target, and every builder ends with
 * withVertical, using either the caller's vertical or a fixed one. Ad-related events put the ad
 * into itemsList through classifiedAd.
 */
package no.fenrivex.android.track.domain

import android.content.Intent
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.maybeTrackOpenAppEvent
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseKey
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.urlcommon.MutableFinnUrl

/**
 * Events shared by several markets: object page clicks, content cards, app opens from links.
 * Every function returns the event; the caller passes it to PulseTrackerHelper.track.
 */
class CommonTracking {
    /**
     * All builders are companion functions, so callers use them without creating a CommonTracking.
     */
    companion object {
        private const val UI_ELEMENT = "UIElement"
        private const val PAGE = "Page"

        /**
         * Wraps one ad as a single-item list for an event object's itemsList. The category
         * defaults to null; only the call-seller event passes one.
         */
        private fun classifiedAd(adId: String, hasExtendedProfile: Boolean?, category: String? = null) =
            listOf(PulseEvent.ClassifiedAd(adId = adId, hasExtendedProfile = hasExtendedProfile, category = category))

        /**
         * Tracks the app being opened from a link (campaign or mail parameters), and for an
         * object page link also tells the event collector which ad it opened.
         */
        fun handleIntent(
            pulseTrackerHelper: PulseTrackerHelper,
            eventCollector: EventCollector,
            intent: Intent,
            adId: Long?,
        ) {
            // An intent without data stops here, so neither the open event nor the collector call
            // is made.
            val uri = intent.data ?: return
            // The link uri is passed on, and maybeTrackOpenAppEvent decides whether an open event
            // is sent.
            maybeTrackOpenAppEvent(uri, pulseTrackerHelper)
            // The collector is called only for a known ad. For example, ad 123 requests the web
            // server's ec/AD/OPEN_FROM_LINK?finnkode=123.
            if (adId != null) {
                eventCollector.track(MutableFinnUrl("${AppEnvironment.webServer}ec/AD/OPEN_FROM_LINK?finnkode=$adId"))
            }
        }

        /**
         * The campaign goes in the object's name under the fixed id "campaign", with the helper's
         * noVertical attached.
         */
        fun trackClickOnCampaign(campaign: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Open app from campaign",
                eventObject = PulseEvent.EventObject(
                    id = "campaign",
                    type = UI_ELEMENT,
                    name = campaign,
                    elementType = "Link",
                ),
            ).withVertical(PulseVerticalHelper.noVertical)

        /**
         * The alert type becomes the object name and the ad is the single item, with
         * hasExtendedProfile left unknown (null).
         */
        fun trackClickFromAgentEmails(adId: String, alertType: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Open ad from agent email",
                eventObject = PulseEvent.EventObject(
                    id = "agent-email",
                    type = UI_ELEMENT,
                    name = alertType,
                    elementType = "Link",
                    itemsList = classifiedAd(adId, null),
                ),
            ).withVertical(PulseVerticalHelper.noVertical)

        /**
         * Same shape as the agent email event, but with the id "email" and the mail as object
         * name.
         */
        fun trackClickFromOtherFinnMail(adId: String, mail: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Open ad from email",
                eventObject = PulseEvent.EventObject(
                    id = "email",
                    type = UI_ELEMENT,
                    name = mail,
                    elementType = "Link",
                    itemsList = classifiedAd(adId, null),
                ),
            ).withVertical(PulseVerticalHelper.noVertical)

        /**
         * The position is sent only when given, as the sole property under
         * PulseKey.OBJECT_POSITION. For example, "3" gives that one entry, while no position gives
         * null properties. The homepage url goes to the target as external content named after the
         * business.
         */
        fun trackClickGoToHomepageFromAds(
            adId: String,
            hasExtendedProfile: Boolean?,
            homepageUrl: String,
            businessName: String,
            vertical: PulseVertical,
            metricExperimentPosition: String? = null,
        ): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Go to homepage",
                eventObject = PulseEvent.EventObject(
                    id = "homepage",
                    type = UI_ELEMENT,
                    name = businessName,
                    elementType = "Link",
                    properties = metricExperimentPosition?.let { mapOf(PulseKey.OBJECT_POSITION to it) },
                    itemsList = classifiedAd(adId, hasExtendedProfile),
                ),
            ).withTarget(id = "homepage", targetType = "ExternalContent", targetName = businessName, targetUrl = homepageUrl)
                .withVertical(vertical)

        /**
         * The object name repeats the event name. The caller supplies the vertical and a non-null
         * hasExtendedProfile.
         */
        fun trackClickMoreAdsFromOrganization(adId: String, vertical: PulseVertical, hasExtendedProfile: Boolean): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "More ads from organisation",
                eventObject = PulseEvent.EventObject(
                    id = "more-ads-from-organisation",
                    type = UI_ELEMENT,
                    name = "More ads from organisation",
                    elementType = "Link",
                    itemsList = classifiedAd(adId, hasExtendedProfile),
                ),
            ).withVertical(vertical)

        /**
         * The only builder here that passes a category to the ad item. A null name falls back to
         * "Call seller", and the phone number becomes the target name of a Call intent.
         */
        fun trackClickOnCallContactSeller(
            adId: String,
            phoneNumber: String,
            vertical: PulseVertical,
            hasExtendedProfile: Boolean,
            category: String?,
            name: String?,
        ): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Call,
                name = "Call seller",
                eventObject = PulseEvent.EventObject(
                    id = "call-seller",
                    type = UI_ELEMENT,
                    name = name ?: "Call seller",
                    elementType = "Button",
                    itemsList = classifiedAd(adId, hasExtendedProfile, category),
                ),
            ).withTarget(id = "phone", targetType = "Phone", targetName = phoneNumber)
                .withVertical(vertical)

        /**
         * Mirrors the call event with intent Send and target id "sms". Here the object name is
         * fixed and no category is sent.
         */
        fun trackClickOnSMSContactSeller(
            adId: String,
            phoneNumber: String,
            vertical: PulseVertical,
            hasExtendedProfile: Boolean,
        ): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Send,
                name = "Send SMS to seller",
                eventObject = PulseEvent.EventObject(
                    id = "sms-seller",
                    type = UI_ELEMENT,
                    name = "Send SMS to seller",
                    elementType = "Button",
                    itemsList = classifiedAd(adId, hasExtendedProfile),
                ),
            ).withTarget(id = "sms", targetType = "Phone", targetName = phoneNumber)
                .withVertical(vertical)

        /**
         * The ad id arrives as a Long and is turned into text for the ad item.
         */
        fun trackClickViewFullDescription(adId: Long, hasExtendedProfile: Boolean?, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "View full description",
                eventObject = PulseEvent.EventObject(
                    id = "full-description",
                    type = UI_ELEMENT,
                    name = "View full description",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            ).withVertical(pulseVertical)

        /**
         * A view event rather than a click: the map object has the page type and carries the ad.
         */
        fun trackViewMap(adId: Long, hasExtendedProfile: Boolean, vertical: PulseVertical): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                name = "View map",
                eventObject = PulseEvent.EventObject(
                    id = "map",
                    type = PAGE,
                    name = "Map",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            ).withVertical(vertical)

        /**
         * The error code is added as a property only when known. A null code sends no properties.
         */
        fun trackShowUnsupportedObjectError(errorCode: Int?, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.Error,
                name = "Unsupported object",
                eventObject = PulseEvent.EventObject(
                    id = "unsupported-object",
                    type = "Error",
                    name = "Unsupported object",
                    properties = errorCode?.let { mapOf("errorCode" to it) },
                ),
            ).withVertical(pulseVertical)

        /**
         * Shown cards send both placement and surface, and the vertical comes from the caller. The
         * click and dismiss events below send placement only and are tagged with noVertical.
         */
        fun trackViewContentCard(
            cardId: String,
            cardLocation: String,
            primaryButtonText: String?,
            surface: String,
            vertical: PulseVertical,
        ): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Content card",
                eventObject = PulseEvent.EventObject(
                    id = cardId,
                    type = UI_ELEMENT,
                    name = primaryButtonText,
                    elementType = "Content card",
                    properties = mapOf("placement" to cardLocation, "surface" to surface),
                ),
            ).withVertical(vertical)

        /**
         * The element type separates a tap on the card's button ("Button") from a tap on the card
         * itself ("Content card").
         */
        fun trackClickOnContentCard(
            cardId: String,
            categoryValue: String,
            title: String?,
            buttonClicked: Boolean,
        ): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Content card",
                eventObject = PulseEvent.EventObject(
                    id = cardId,
                    type = UI_ELEMENT,
                    name = title,
                    elementType = if (buttonClicked) "Button" else "Content card",
                    properties = mapOf("placement" to categoryValue),
                ),
            ).withVertical(PulseVerticalHelper.noVertical)

        /**
         * Same object as the click event for a card tap. Only the intent, Dismiss, tells them
         * apart.
         */
        fun trackDismissContentCard(cardId: String, categoryValue: String, title: String?): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Dismiss,
                name = "Content card",
                eventObject = PulseEvent.EventObject(
                    id = cardId,
                    type = UI_ELEMENT,
                    name = title,
                    elementType = "Content card",
                    properties = mapOf("placement" to categoryValue),
                ),
            ).withVertical(PulseVerticalHelper.noVertical)

        /**
         * Both list events share one builder. The animal word goes into the id and name, so "cat"
         * gives id "buyers-tips-cat" and name "Buyer's tips cat".
         */
        fun trackShowListCat(): PulseEvent = trackShowNumberedList("cat")

        fun trackShowListDog(): PulseEvent = trackShowNumberedList("dog")

        /**
         * Always tagged with the recommerce root vertical, whichever list is shown.
         */
        private fun trackShowNumberedList(animal: String): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Buyer's tips",
                eventObject = PulseEvent.EventObject(
                    id = "buyers-tips-$animal",
                    type = UI_ELEMENT,
                    name = "Buyer's tips $animal",
                    elementType = "List",
                ),
            ).withVertical(PulseVerticalHelper.Recommerce.root)

        /**
         * Passes no intent or name, so viewObject's own defaults apply. Only the page object and
         * the vertical are set.
         */
        fun trackViewFrontpage(): PulseEvent =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "frontpage",
                    type = "Frontpage",
                    name = "Frontpage",
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

        /**
         * The caller's component string becomes the object's id. Everything else, including the
         * profile vertical, is fixed.
         */
        fun createTrackClickOnFavoriteItemEvent(component: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Favorite item",
                eventObject = PulseEvent.EventObject(
                    id = component,
                    type = UI_ELEMENT,
                    name = "Favorite item",
                    elementType = "Card",
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }
}
