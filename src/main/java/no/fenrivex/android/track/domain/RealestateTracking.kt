/*
 * Builds Pulse click and view events for real estate ad pages. Most functions only return a
 * PulseEvent; each Context overload builds the same event through its returning twin and sends it
 * at once through a PulseTrackerHelper obtained with summon. Clicks that lead out of the app add
 * an ExternalContent target whose id repeats the object id, with the url as target url. The
 * vertical is either passed in by the caller or fixed to homes or lettings external, depending on
 * the function.
 */
package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.koinext.summon

/**
 * Real estate object page events. The functions taking a Context send the event at once; the
 * others return it for PulseTrackerHelper.track.
 */
class RealestateTracking {
    companion object {
        /**
         * Object type shared by every event built in this class.
         */
        private const val UI_ELEMENT = "UIElement"

        /**
         * Wraps one ad into the single-element item list used by most events. Ad ids are always
         * strings here, so callers holding a Long convert first, e.g. 123L becomes "123". Callers
         * without a profile flag pass null.
         */
        private fun classifiedAd(adId: String, hasExtendedProfile: Boolean?) =
            listOf(PulseEvent.ClassifiedAd(adId = adId, hasExtendedProfile = hasExtendedProfile))

        /**
         * Resolves the tracker helper with summon(); the declared return type fixes which type is
         * looked up. The suppression silences a deprecation warning at this lookup.
         */
        @Suppress("DEPRECATION")
        private fun Context.pulseTrackerHelper(): PulseTrackerHelper = summon()

        /**
         * Edit-intent button click. Its vertical is fixed to lettings external whatever the ad,
         * and no profile flag is sent.
         */
        fun trackAdOwnerEditAd(adId: Long): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Edit,
                name = "Edit ad",
                eventObject = PulseEvent.EventObject(
                    id = "edit-ad",
                    type = UI_ELEMENT,
                    name = "Edit ad",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), null),
                ),
            )
                .withVertical(PulseVerticalHelper.Realestate.lettingsExternal)

        /**
         * Same shape as the edit click but with the Send intent, and also fixed to the lettings
         * external vertical.
         */
        fun trackSendMessageOnQasa(adId: Long): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Send,
                name = "Send message",
                eventObject = PulseEvent.EventObject(
                    id = "send-message",
                    type = UI_ELEMENT,
                    name = "Send message",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), null),
                ),
            )
                .withVertical(PulseVerticalHelper.Realestate.lettingsExternal)

        /**
         * isAgentAd is passed as the ad item's extended-profile flag, so agent ads report true
         * there. It uses the Save intent.
         */
        fun trackAddViewingToCalendar(adId: Long, isAgentAd: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Save,
                name = "Add viewing to calendar",
                eventObject = PulseEvent.EventObject(
                    id = "add-viewing-to-calendar",
                    type = UI_ELEMENT,
                    name = "Add viewing to calendar",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), isAgentAd),
                ),
            )
                .withVertical(pulseVertical)

        /**
         * Builds the event through the returning overload and sends it immediately. It returns
         * nothing, so the event cannot be adjusted before it is sent.
         */
        fun trackAddViewingToCalendar(context: Context, adId: Long, isAgentAd: Boolean, pulseVertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackAddViewingToCalendar(adId, isAgentAd, pulseVertical))
        }

        /**
         * Properties are built from pairs with isActive dropped when it is null: position 2 and
         * isActive null give {position: 2}, while isActive true gives {position: 2, isActive:
         * true}. orgName, which may be null, becomes the target name. The vertical is fixed to
         * homes.
         */
        fun trackClickOnContentModuleLink(isActive: Boolean?, position: Int, link: String, orgName: String?, adId: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Content module link",
                eventObject = PulseEvent.EventObject(
                    id = "content-module-link",
                    type = UI_ELEMENT,
                    name = "Content module link",
                    elementType = "Link",
                    properties = listOfNotNull("position" to position, isActive?.let { "isActive" to it }).toMap(),
                    itemsList = classifiedAd(adId, null),
                ),
            )
                .withTarget(id = "content-module-link", targetType = "ExternalContent", targetName = orgName, targetUrl = link)
                .withVertical(PulseVerticalHelper.Realestate.homes)

        /**
         * The extended-profile flag is the inverse of isBasic, so isBasic true sends false. The
         * content string is reported as the target name.
         */
        fun trackClickOnRealestateUsefulLink(isBasic: Boolean, link: String, content: String, adId: String, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Useful link",
                eventObject = PulseEvent.EventObject(
                    id = "useful-link",
                    type = UI_ELEMENT,
                    name = "Useful link",
                    elementType = "Link",
                    itemsList = classifiedAd(adId, !isBasic),
                ),
            )
                .withTarget(id = "useful-link", targetType = "ExternalContent", targetName = content, targetUrl = link)
                .withVertical(pulseVertical)

        /**
         * The extended flag becomes the ad's extended-profile flag. The target carries only id,
         * type and url, with no target name.
         */
        fun trackClickPriceOnInsurance(adId: Long, url: String, extended: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Price on insurance",
                eventObject = PulseEvent.EventObject(
                    id = "price-insurance",
                    type = UI_ELEMENT,
                    name = "Price on insurance",
                    elementType = "Link",
                    itemsList = classifiedAd(adId.toString(), extended),
                ),
            )
                .withTarget(id = "price-insurance", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Sends the insurance price click at once through the looked-up tracker helper.
         */
        fun trackClickPriceOnInsurance(context: Context, adId: Long, url: String, extended: Boolean, pulseVertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackClickPriceOnInsurance(adId, url, extended, pulseVertical))
        }

        /**
         * Loan twin of the insurance price click: same shape, with id "price-loan".
         */
        fun trackClickPriceOnLoan(adId: Long, url: String, extended: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Price on loan",
                eventObject = PulseEvent.EventObject(
                    id = "price-loan",
                    type = UI_ELEMENT,
                    name = "Price on loan",
                    elementType = "Link",
                    itemsList = classifiedAd(adId.toString(), extended),
                ),
            )
                .withTarget(id = "price-loan", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Sends the loan price click at once through the looked-up tracker helper.
         */
        fun trackClickPriceOnLoan(context: Context, adId: Long, url: String, extended: Boolean, pulseVertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackClickPriceOnLoan(adId, url, extended, pulseVertical))
        }

        /**
         * Button click with no target; a null hasExtendedProfile is passed through to the ad item
         * unchanged.
         */
        fun trackClickVideo(adId: Long, hasExtendedProfile: Boolean?, vertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Video",
                eventObject = PulseEvent.EventObject(
                    id = "video",
                    type = UI_ELEMENT,
                    name = "Video",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withVertical(vertical)

        /**
         * Sends the video click at once through the looked-up tracker helper.
         */
        fun trackClickVideo(context: Context, adId: Long, hasExtendedProfile: Boolean?, vertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackClickVideo(adId, hasExtendedProfile, vertical))
        }

        /**
         * Same shape as the video click, with id "virtual-viewing".
         */
        fun trackClickVirtualViewing(adId: Long, hasExtendedProfile: Boolean?, vertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Virtual viewing",
                eventObject = PulseEvent.EventObject(
                    id = "virtual-viewing",
                    type = UI_ELEMENT,
                    name = "Virtual viewing",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withVertical(vertical)

        /**
         * Sends the virtual viewing click at once through the looked-up tracker helper.
         */
        fun trackClickVirtualViewing(context: Context, adId: Long, hasExtendedProfile: Boolean?, vertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackClickVirtualViewing(adId, hasExtendedProfile, vertical))
        }

        /**
         * Link click whose object and target id is "complete-listing", which differs from its
         * display name; the url is the target.
         */
        fun trackClickViewCompleteListing(adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "View complete listing",
                eventObject = PulseEvent.EventObject(
                    id = "complete-listing",
                    type = UI_ELEMENT,
                    name = "View complete listing",
                    elementType = "Link",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withTarget(id = "complete-listing", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Uses the Request intent rather than Open, which separates ordering the listing from
         * viewing it; its id is "order-complete-listing".
         */
        fun trackOrderCompleteListing(adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Order complete listing",
                eventObject = PulseEvent.EventObject(
                    id = "order-complete-listing",
                    type = UI_ELEMENT,
                    name = "Order complete listing",
                    elementType = "Link",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withTarget(id = "order-complete-listing", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Takes the ad id already as a string, has no target, and fixes the vertical to homes.
         */
        fun trackClickViewFullSoldAd(adId: String, hasExtendedProfile: Boolean): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "View full sold ad",
                eventObject = PulseEvent.EventObject(
                    id = "full-sold-ad",
                    type = UI_ELEMENT,
                    name = "View full sold ad",
                    elementType = "Button",
                    itemsList = classifiedAd(adId, hasExtendedProfile),
                ),
            )
                .withVertical(PulseVerticalHelper.Realestate.homes)

        /**
         * Banner button click with no profile flag and no target; the vertical comes from the
         * caller.
         */
        fun trackContentModuleBannerButtonClick(adId: String, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Content module banner",
                eventObject = PulseEvent.EventObject(
                    id = "content-module-banner",
                    type = UI_ELEMENT,
                    name = "Content module banner",
                    elementType = "Button",
                    itemsList = classifiedAd(adId, null),
                ),
            )
                .withVertical(pulseVertical)

        /**
         * Button click with no profile flag and no target; the caller chooses the vertical.
         */
        fun trackFloorPlanTap(adId: Long, vertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Floor plan",
                eventObject = PulseEvent.EventObject(
                    id = "floor-plan",
                    type = UI_ELEMENT,
                    name = "Floor plan",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), null),
                ),
            )
                .withVertical(vertical)

        /**
         * Same shape as the floor plan click, with id "gallery-map".
         */
        fun trackGalleryMapClick(adId: Long, vertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Gallery map",
                eventObject = PulseEvent.EventObject(
                    id = "gallery-map",
                    type = UI_ELEMENT,
                    name = "Gallery map",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), null),
                ),
            )
                .withVertical(vertical)

        /**
         * View event where both inputs are optional. A null orgName leaves properties null and a
         * null adId leaves the item list null rather than empty. For example, orgName "X" with
         * adId null gives properties {organisation: "X"} and no items. The vertical is fixed to
         * homes.
         */
        fun trackInviewContentModule(orgName: String?, adId: Long?): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                name = "Content module",
                eventObject = PulseEvent.EventObject(
                    id = "content-module",
                    type = UI_ELEMENT,
                    name = "Content module",
                    elementType = "Content",
                    properties = orgName?.let { mapOf("organisation" to it) },
                    itemsList = adId?.let { classifiedAd(it.toString(), null) },
                ),
            )
                .withVertical(PulseVerticalHelper.Realestate.homes)

        /**
         * View event with no properties and no items; only the vertical varies.
         */
        fun trackInviewNeighborhoodProfile(pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                name = "Neighborhood profile",
                eventObject = PulseEvent.EventObject(
                    id = "neighborhood-profile",
                    type = UI_ELEMENT,
                    name = "Neighborhood profile",
                    elementType = "Content",
                ),
            )
                .withVertical(pulseVertical)

        /**
         * Shares the display name with the in-view event but uses the id
         * "neighborhood-profile-scroll", so the two are told apart by id. The position string is
         * the only property.
         */
        fun trackScrollInNeighborhoodProfile(position: String, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                name = "Neighborhood profile",
                eventObject = PulseEvent.EventObject(
                    id = "neighborhood-profile-scroll",
                    type = UI_ELEMENT,
                    name = "Neighborhood profile",
                    elementType = "Content",
                    properties = mapOf("position" to position),
                ),
            )
                .withVertical(pulseVertical)

        /**
         * Send-intent button click whose target is the bidding url.
         */
        fun trackPlaceBid(adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Send,
                name = "Place bid",
                eventObject = PulseEvent.EventObject(
                    id = "place-bid",
                    type = UI_ELEMENT,
                    name = "Place bid",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withTarget(id = "place-bid", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Sends the bid click at once through the looked-up tracker helper.
         */
        fun trackPlaceBid(context: Context, adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackPlaceBid(adId, url, hasExtendedProfile, pulseVertical))
        }

        /**
         * Register-intent button click, with the registration url as its target.
         */
        fun trackRegisterForViewing(adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Register for viewing",
                eventObject = PulseEvent.EventObject(
                    id = "register-for-viewing",
                    type = UI_ELEMENT,
                    name = "Register for viewing",
                    elementType = "Button",
                    itemsList = classifiedAd(adId.toString(), hasExtendedProfile),
                ),
            )
                .withTarget(id = "register-for-viewing", targetType = "ExternalContent", targetUrl = url)
                .withVertical(pulseVertical)

        /**
         * Sends the viewing registration click at once through the looked-up tracker helper.
         */
        fun trackRegisterForViewing(context: Context, adId: Long, url: String, hasExtendedProfile: Boolean, pulseVertical: PulseVertical) {
            context.pulseTrackerHelper().track(trackRegisterForViewing(adId, url, hasExtendedProfile, pulseVertical))
        }

        /**
         * Form submission whose properties mix a Boolean and a String. The questions are joined
         * with commas and no spaces, e.g. ["price", "date"] becomes "price,date". The vertical is
         * fixed to homes.
         */
        fun trackSendAskAboutSalesForm(emailIsSelected: Boolean, questions: List<String>, adId: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Send,
                name = "Ask about sales",
                eventObject = PulseEvent.EventObject(
                    id = "ask-about-sales",
                    type = UI_ELEMENT,
                    name = "Ask about sales",
                    elementType = "Form",
                    properties = mapOf("contactByEmail" to emailIsSelected, "questions" to questions.joinToString(",")),
                    itemsList = classifiedAd(adId, null),
                ),
            )
                .withVertical(PulseVerticalHelper.Realestate.homes)
    }
}
