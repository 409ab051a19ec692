/*
 * Records analytics events for the user's profile and account screens. Most methods build a view
 * or click event, tag it with the shared profile vertical from
 * PulseVerticalHelper.CommonPages.profile and send it at once with track(). The four methods that
 * point at external content also attach a target of type ExternalContent, whose properties give a
 * provider and a string "false" for referralCommission. The two image methods differ: they take an
 * ad id and a vertical from the caller, need no Context, and return the event unsent. No state is
 * kept; each call builds a new event.
 */
package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

class UserTracking {
    companion object {
        /**
         * This is a view event, not a click. The profile and settings pages share the same type
         * and pageType property, so only the object id and name separate them in the data.
         */
        fun trackViewProfile(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "my_finn:ua_pv01",
                    type = "UserProfilePage",
                    name = "My page",
                    properties = mapOf("pageType" to "my_account")
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        fun trackViewSettings(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "settings:ua_pv06",
                    type = "UserProfilePage",
                    name = "Settings",
                    properties = mapOf("pageType" to "my_account")
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Uses a single Edit intent and carries no checked state, so the event records that the
         * saved-search notification checkbox was changed, not whether it was turned on or off.
         */
        fun trackEditSavedSearchNotifications(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Edit,
                name = "Notifications: saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Edit intent on a button. It records the tap that starts choosing an image, not whether
         * an image was later saved.
         */
        fun trackAddNewProfileImage(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Edit,
                name = "New profile image",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Paired with trackUnsubscribeFromNewsletter. Both use the same name and element, so only
         * the intent shows the direction, and the caller must pick the method that matches the
         * checkbox's new state.
         */
        fun trackSubscribeToNewsletter(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Subscribe,
                name = "Newsletter subscription",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Counterpart of the subscribe event. Its name matches exactly, so the two can be grouped,
         * and the Unsubscribe intent marks the opt-out.
         */
        fun trackUnsubscribeFromNewsletter(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Unsubscribe,
                name = "Newsletter subscription",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Accept half of a pair that shares the name "Personalise". The caller chooses between
         * this and the reject method according to the checkbox's new state.
         */
        fun trackAcceptPersonaliseFINN(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Accept,
                name = "Personalise",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Reject half of the "Personalise" pair. Apart from the Reject intent it is the same as
         * the accept event.
         */
        fun trackRejectPersonaliseFINN(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Reject,
                name = "Personalise",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * General notifications opt-in. It differs from the saved-search and price-reduction
         * toggles, which use one Edit intent instead of a subscribe/unsubscribe pair.
         */
        fun trackSubscribeToNotifications(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Subscribe,
                name = "Notifications: general",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Opt-out counterpart with the same name "Notifications: general", told apart only by the
         * Unsubscribe intent.
         */
        fun trackUnsubscribeFromNotifications(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Unsubscribe,
                name = "Notifications: general",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * The target describes where the link leads: a fixed external address, type
         * ExternalContent and a display name. Property values are strings, so referralCommission
         * is the text "false" and not a boolean. withTarget runs before withVertical, and both
         * return the event that is then tracked.
         */
        fun trackOpenSmartAdvertising(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Open,
                name = "Smart advertising",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link"
                )
            )
                .withTarget(
                    id = "https://aboutme.oblera.com/p/spid.no/ads",
                    targetType = "ExternalContent",
                    targetName = "Go to website",
                    properties = mapOf(
                        "referralCommission" to "false",
                        "provider" to "Oblera"
                    )
                )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Uses the Download intent on a button, with the same target shape and properties as the
         * smart-advertising link but a different fixed address.
         */
        fun trackDownloadGDPRTakeout(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Download,
                name = "GDPR takeout",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button"
                )
            )
                .withTarget(
                    id = "https://aboutme.oblera.com/p/spid.no/download",
                    targetType = "ExternalContent",
                    targetName = "Go to website",
                    properties = mapOf(
                        "referralCommission" to "false",
                        "provider" to "Oblera"
                    )
                )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * First step of account deletion. The Request intent records opening the delete flow, and
         * trackConfirmDeleteUser records the confirmation in the popup. Both share the name
         * "Delete my user" so the two steps can be matched.
         */
        fun trackOpenDeleteUser(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Request,
                name = "Delete my user",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Sent when deletion is confirmed. The Delete intent and the "Popup" element separate it
         * from the earlier request event of the same name.
         */
        fun trackConfirmDeleteUser(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Delete,
                name = "Delete my user",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Popup"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Like the saved-search toggle, this is a stateless Edit event, so it says the
         * price-reduction checkbox changed but not to which value.
         */
        fun trackEditNotificationsPriceReduction(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Edit,
                name = "Notifications: price reduction",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Checkbox"
                )
            )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * The ad id is a String and goes into the event unchanged, unlike ShareTracking, which
         * converts a Long. Uses the View intent, and returns the event unsent, without a Context,
         * for the caller to track.
         */
        fun trackClickInImageCarousel(adId: String, vertical: PulseVertical): PulseEvent {
            val objectName = "View carousel image"
            val eventCategory = "UIElement"
            val eventLabel = "Image"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId,
                )
            )

            return PulseEvent.clickObject(
                intent = PulseIntent.View,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical = vertical)
        }

        /**
         * Has the same "Image" element and single-ad payload as the carousel event, but uses the
         * Open intent and a different name, and only these separate the two in the data. Also
         * returned unsent.
         */
        fun trackOpenImageGalleryEvent(adId: String, vertical: PulseVertical): PulseEvent {
            val objectName = "Open image gallery"
            val eventCategory = "UIElement"
            val eventLabel = "Image"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId,
                )
            )

            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
        }

        /**
         * The target id here is a fixed key rather than an address, and no targetName is given,
         * unlike the other external-content targets.
         */
        fun trackClickOnCustomerService(context: Context) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Open,
                name = "Help center pages",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link"
                )
            )
                .withTarget(
                    id = "help_centre",
                    targetType = "ExternalContent",
                    properties = mapOf(
                        "referralCommission" to "false",
                        "provider" to "Customer service"
                    )
                )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * The Contact intent marks starting a chat. The caller's url becomes the target id exactly
         * as given, with no checking, so each distinct url shows up as its own target.
         */
        fun trackClickOnChatWithUs(context: Context, url: String) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Contact,
                name = "Start chat",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link"
                )
            )
                .withTarget(
                    id = url,
                    targetType = "ExternalContent",
                    properties = mapOf(
                        "referralCommission" to "false",
                        "provider" to "Customer service"
                    )
                )
                .withVertical(vertical = PulseVerticalHelper.CommonPages.profile)
                .track()
        }
    }
}
