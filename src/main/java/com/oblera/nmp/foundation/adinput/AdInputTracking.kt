/*
 * Builds analytics PulseEvent objects for the ad insertion flow, the my-ads administration pages,
 * shipping and Buy Now choices, and the eID identity check, and returns them to callers without
 * sending them. Every builder lives in the companion object and wraps a PulseEvent.EventObject in
 * viewObject, clickObject or launchObject, and then stamps a vertical with withVertical, sometimes
 * after withTarget. The only shared state is isEditMode: setEditMode writes it and only
 * trackViewSelectPayment reads it, so it must be set before that event is built. Two mapping
 * helpers turn ad and market types into the vertical strings that some event names and ids embed.
 */
package com.oblera.nmp.foundation.adinput

import com.oblera.nmp.foundation.adinput.confirmation.TrackingInfoProduct
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.isMotorAdType
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Suppresses the static analysis rule on function count, because the class holds one builder per
 * tracked screen or button.
 */
@Suppress("TooManyFunctions")
class AdInputTracking {

    /**
     * All members sit in the companion object and are called as AdInputTracking.member, so no
     * instance is ever needed and the class itself holds no state.
     */
    companion object {
        /**
         * Process-wide flag that starts false and keeps its last value until setEditMode changes
         * it. It is shared by every caller, and only trackViewSelectPayment reads it.
         */
        private var isEditMode: Boolean = false

        /**
         * Call this before trackViewSelectPayment. The flag is not reset afterwards, so a later
         * create flow still sees true unless false is set again.
         */
        fun setEditMode(editMode: Boolean) {
            isEditMode = editMode
        }

        /**
         * The my-ads list view, with the current search phrase and the number of listed ads.
         */
        fun trackViewMyAds(searchTerm: String, numResults: String): PulseEvent {
            // Both values go into the event exactly as given. numResults is already a string here
            // and is not counted or checked by this method.
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "my_ads:ua_pv10",
                    type = "UserProfilePage",
                    name = "My ads",
                    properties = mapOf(
                        "pageType" to "my_account",
                        "searchPhrase" to searchTerm,
                        "numResults" to numResults,
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * The numeric ad id is turned into a string because ClassifiedAd takes its adId as text.
         */
        fun trackViewAdminAd(adId: Long): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "admin_ad:ua_pv11",
                    type = "UserProfilePage",
                    name = "Admin ad",
                    properties = mapOf(
                        "pageType" to "my_account"
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * editActiveAd defaults to false, which gives the create labels. The vertical comes from
         * verticalFromAdInType, so AdInType.CAR_USED yields the name "Ad insertion - mobility" and
         * the id "ad_insertion_mobility:if_pv02". The category is worked out separately: motor
         * types per isMotorAdType go through MobilityTrackingUtils.getCategory, and all others use
         * type.value.
         */
        fun trackViewCreateAd(type: AdInType, adId: String, adTitle: String?, editActiveAd: Boolean = false): PulseEvent {
            // The create labels are the defaults, and the if below overwrites both together, so
            // stepName and action always describe the same mode.
            var stepName = "Ad input"
            var action = "Create classifiedAd"
            if (editActiveAd) {
                stepName = "Ad edit"
                action = "Edit classifiedAd"
            }
            // Computed once and reused for both the event name and the object id, so the two
            // always agree.
            val vertical = verticalFromAdInType(type)
            return PulseEvent.viewObject(
                name = "Ad insertion - $vertical",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_$vertical:if_pv02",
                    type = "Form",
                    name = "Ad details",
                    properties = mapOf(
                        "stepName" to stepName,
                        "action" to action
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                            category = if (type.isMotorAdType()) MobilityTrackingUtils.getCategory(type) else type.value,
                            name = adTitle
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The vertical is computed twice from the same marketType, so name and id match. For
         * example, MarketType.BOAT gives "Ad insertion - mobility" and
         * "ad_insertion_mobility:if_pv18". The action label is fixed to the create wording, with
         * no edit variant.
         */
        fun trackViewCategorySelection(marketType: MarketType): PulseEvent {
            return PulseEvent.viewObject(
                name = "Ad insertion - ${verticalFromMarketType(marketType)}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_${verticalFromMarketType(marketType)}:if_pv18",
                    type = "Form",
                    name = "Ad category",
                    properties = mapOf(
                        "stepName" to "Select category",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Describes the package/upsale selection screen. The offered products are nested as items
         * inside an "offering" child keyed by the ad id, and the ad is also attached as a
         * ClassifiedAd.
         */
        fun trackViewSelectProduct(
            adId: Long,
            type: AdInType,
            publishChoices: List<PublishChoice>?
        ): PulseEvent {
            // A null publishChoices list becomes an empty list, so the offering child is still
            // emitted, just with no items.
            val products = publishChoices?.mapNotNull { choice ->
                val urnType = choice.urnType()
                // Choices whose urnType() is null are dropped by mapNotNull. Only choices with a
                // URN type become PulseItems, and that type is used both as the sdrn type and as
                // "@type".
                if (urnType != null) {
                    PulseEvent.PulseItem(
                        sdrnIdentifiers = PulseEvent.SdrnItentifiers(
                            id = choice.specificationUrn,
                            type = urnType,
                        ),
                        properties = mapOf(
                            "displayedPrice" to choice.price,
                            "@type" to urnType,
                            "name" to choice.supportType
                        )
                    )
                } else {
                    // Returning null here is what removes the choice from the mapped list.
                    null
                }
            } ?: emptyList()

            // Unlike trackViewCreateAd, the name and id here use type.value directly instead of
            // verticalFromAdInType, so motor types keep their own value in this event.
            return PulseEvent.viewObject(
                name = "Ad insertion - ${type.value}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_${type.value}:if_pv03",
                    type = "Form",
                    name = "Ad insertion",
                    properties = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to "Create classifiedAd",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    directChildren = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            sdrnIdentifiers = PulseEvent.SdrnItentifiers(
                                id = "$adId",
                                type = "offering"
                            ),
                            properties = mapOf(
                                "@type" to "Offering",
                                "action" to "View",
                                "items" to products
                            )
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * isPublishing chooses between the insertion and the upsale wording for both the event
         * name and the action. The object id is the same fixed string for every ad type.
         */
        fun trackViewUpsaleProducts(adId: Long, type: AdInType, isPublishing: Boolean): PulseEvent {
            return PulseEvent.viewObject(
                name = if (isPublishing) "Ad insertion - ${type.value}" else "Upsale - ${type.value}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_effect:if_pv10",
                    type = "Form",
                    name = "Ad effect",
                    properties = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to if (isPublishing) "Create ClassifiedAd" else "Buy upsale product"
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The only reader of isEditMode. Its edit or create label depends on the last setEditMode
         * call, not on any argument.
         */
        fun trackViewSelectPayment(type: AdInType): PulseEvent {
            // When isEditMode is true, the action reads "Edit ClassifiedAd", matching the casing
            // used by the shipping and Buy Now events.
            val action = if (isEditMode) "Edit ClassifiedAd" else "Create classifiedAd"
            return PulseEvent.viewObject(
                name = "Ad insertion - ${type.value}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_${type.value}:if_pv04",
                    type = "Form",
                    name = "Ad insertion",
                    properties = mapOf(
                        "stepName" to "Choose payment",
                        "action" to action
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Receipt event with a "Purchase" offering. A null product list gives an empty items list,
         * and unlike trackViewSelectProduct no product is dropped. Missing fields are filled with
         * placeholders instead.
         */
        fun trackViewReceipt(adId: Long, adType: AdInType, trackingInfoProducts: List<TrackingInfoProduct>?): PulseEvent {
            // Each product becomes one PulseItem with its pid as a string. Missing values are
            // replaced field by field: a product with no price and no type gets displayedPrice
            // -1.0 and "n/a" for both the sdrn type and "@type", and a missing name also becomes
            // "n/a".
            val products = trackingInfoProducts?.map { trackingInfoProduct ->
                PulseEvent.PulseItem(
                    sdrnIdentifiers = PulseEvent.SdrnItentifiers(
                        id = trackingInfoProduct.pid.toString(),
                        type = trackingInfoProduct.type ?: "n/a",
                    ),
                    properties = mapOf(
                        "displayedPrice" to (trackingInfoProduct.price?.toFloat() ?: -1f),
                        "@type" to (trackingInfoProduct.type ?: "n/a"),
                        "name" to (trackingInfoProduct.name ?: "n/a")
                    )
                )
            } ?: emptyList()

            return PulseEvent.viewObject(
                name = "Ad insertion - $adType",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_$adType:if_pv05",
                    type = "Confirmation",
                    name = "Ad published",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    directChildren = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            sdrnIdentifiers = PulseEvent.SdrnItentifiers(
                                id = "$adId",
                                type = "offering"
                            ),
                            properties = mapOf(
                                "@type" to "Offering",
                                "action" to "Purchase",
                                "items" to products
                            )
                        )
                    )

                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Registration number lookup screen. The name uses the vertical, so car types show
         * "mobility", while the id uses type.value.
         */
        fun trackViewCarLookUp(type: AdInType): PulseEvent {
            return PulseEvent.viewObject(
                name = "Ad insertion - ${verticalFromAdInType(type)}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_${type.value}:if_pv06",
                    type = "Form",
                    name = "Ad insertion - regnumber lookup",
                    properties = mapOf(
                        "stepName" to "Regnumber lookup",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Same shape as trackViewCarLookUp. Only the id suffix, the object name and the stepName
         * differ, so the lookup and its result can be told apart.
         */
        fun trackViewCarLookUpResult(type: AdInType): PulseEvent {
            return PulseEvent.viewObject(
                name = "Ad insertion - ${verticalFromAdInType(type)}",
                eventObject = PulseEvent.EventObject(
                    id = "ad_insertion_${type.value}:if_pv08",
                    type = "Form",
                    name = "Ad insertion - regnumber lookup result",
                    properties = mapOf(
                        "stepName" to "Regnumber lookup result",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Click on the delete button in ad administration. Like the other my-items buttons below,
         * it carries the ad as a ClassifiedAd and uses the profile vertical.
         */
        fun trackDeleteAdInAdAdmin(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Delete,
                name = "Delete ad",
                eventObject = PulseEvent.EventObject(
                    id = "my-items-delete-ad",
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * Republish click, sent with the Renew intent.
         */
        fun trackRepublishAdInAdAdmin(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Renew,
                name = "Republish ad",
                eventObject = PulseEvent.EventObject(
                    id = "my-items-republish-ad",
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * Edit click. It shares the Edit intent with trackMarkAdAsSold, so the two are told apart
         * only by id and name.
         */
        fun trackEditAd(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Edit,
                name = "Edit ad",
                eventObject = PulseEvent.EventObject(
                    id = "my-items-edit-ad",
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * Uses PulseIntent.Edit like trackEditAd. The id and name mark this one as the sold
         * action.
         */
        fun trackMarkAdAsSold(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Edit,
                name = "Mark ad as sold",
                eventObject = PulseEvent.EventObject(
                    id = "my-items-mark-ad-as-sold",
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * This click event sets no object id. It points through withTarget at the payment form id,
         * which uses the same "ad_insertion_${type.value}:if_pv04" pattern as
         * trackViewSelectPayment, so the click can be linked to that view. The vertical is set
         * through the name/type overload with type.value, not through a CommonPages constant.
         */
        fun trackGoToPaymentUpsale(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Purchase,
                name = "Go to payment upsale",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withTarget(
                id = "ad_insertion_${type.value}:if_pv04",
                targetType = "Form",
            ).withVertical(
                name = "",
                type = type.value
            )
        }

        /**
         * Link click that opens statistics for the ad. It uses the Open intent and the profile
         * vertical.
         */
        fun trackExternalStatistics(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Go to statistics site",
                eventObject = PulseEvent.EventObject(
                    id = "my-items-go-to-statistics-site",
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * Click on the form's next button with the Create intent. The event name embeds
         * type.value.
         */
        fun trackClickNextInForm(
            adId: Long,
            type: AdInType,
        ): PulseEvent {
            return PulseEvent.clickObject(
                name = "Ad insertion - ${type.value}",
                intent = PulseIntent.Create,
                eventObject = PulseEvent.EventObject(
                    id = "if_ev01",
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * This event has no object id. The form is identified through the page field, whose id
         * differs from the one in trackClickPublishAd.
         */
        fun trackClickSaveAdOnAlreadyPublishedAd(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                name = "Ad insertion - ${type.value}",
                intent = PulseIntent.Save,
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        id = "IF_ev02",
                        type = "Form",
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Same structure as the save-click event, but with the Confirm intent and its own page id,
         * which marks this as publishing.
         */
        fun trackClickPublishAd(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                name = "Ad insertion - ${type.value}",
                intent = PulseIntent.Confirm,
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        id = "IF_ev05",
                        type = "Form",
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The object id embeds the numeric ad id, so each ad gets its own id for this input event,
         * for example 42 gives "42:address_filled_out".
         */
        fun trackAddressFilledOut(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Entered address",
                eventObject = PulseEvent.EventObject(
                    id = "${adId}:address_filled_out",
                    type = "UIElement",
                    elementType = "Input field",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Maps the initial checkbox state to an intent: preselected gives Confirm, otherwise Show.
         * Building the event is left to trackViewHjerteromToggle.
         */
        fun trackViewHjerterom(adId: String, preselected: Boolean): PulseEvent {
            return if (preselected) {
                trackViewHjerteromToggle(adId, PulseIntent.Confirm)
            } else {
                trackViewHjerteromToggle(adId, PulseIntent.Show)
            }
        }

        /**
         * The same adId string is used both as the object id and as the ClassifiedAd id. Callers
         * that already know the intent can call this directly.
         */
        fun trackViewHjerteromToggle(adId: String, eventIntent: PulseIntent): PulseEvent {
            return PulseEvent.viewObject(
                intent = eventIntent,
                name = "Hjerterom",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Checkbox",
                    properties = mapOf(
                        "pageType" to "Form",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Maps the new checkbox state to an intent: checked gives Register, unchecked gives
         * Cancel. The event is then built by trackClickHjerteromToggle.
         */
        fun trackClickHjerterom(adId: String, isChecked: Boolean): PulseEvent {
            return if (isChecked) {
                trackClickHjerteromToggle(adId, PulseIntent.Register)
            } else {
                trackClickHjerteromToggle(adId, PulseIntent.Cancel)
            }
        }

        /**
         * Click version of trackViewHjerteromToggle. The payload is the same, but clickObject is
         * used instead of viewObject.
         */
        fun trackClickHjerteromToggle(adId: String, eventIntent: PulseIntent): PulseEvent {
            return PulseEvent.clickObject(
                name = "Hjerterom",
                intent = eventIntent,
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Checkbox",
                    properties = mapOf(
                        "pageType" to "Form",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                )
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The event name is fixed to the recommerce label whatever the type, while the id still
         * embeds type.value. The edit argument, not isEditMode, chooses the action label.
         */
        fun trackShippingPage2View(
            adId: Long,
            type: AdInType,
            edit: Boolean
        ): PulseEvent {
            return PulseEvent.viewObject(
                name = "Ad insertion - recommerce",
                eventObject = PulseEvent.EventObject(
                    id = "form:ad_insertion_${type.value}:if_pv21",
                    name = "Ad insertion",
                    type = "Form",
                    properties = mapOf(
                        "stepName" to "Shipping and delivery",
                        "action" to if (edit) "Edit ClassifiedAd" else "Create ClassifiedAd"

                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId = adId.toString())
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Click on save or next on the shipping step. optedIn decides the event name,
         * sellerPaysForShipping the object name, and editMode the button position and the target.
         * For example, optedIn = null, sellerPaysForShipping = true and editMode = false give
         * "Shipping: Opt-out", "Cover shipping: yes", "Next button", and a target of type "Form"
         * named "Choose package".
         */
        fun trackNextButtonClicked(
            optedIn: Boolean?,
            adId: String,
            editMode: Boolean,
            objectSize: String,
            sellerPaysForShipping: Boolean,
        ): PulseEvent {
            // A null optedIn counts as opt-out, the same as false, because only an explicit true
            // matches.
            val alter = if (optedIn == true) "Opt-in" else "Opt-out"
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Shipping: $alter",
                eventObject = PulseEvent.EventObject(
                    id = "$adId:shipping_package_size_save",
                    type = "UIElement",
                    elementType = "Button",
                    name = if (sellerPaysForShipping) {
                        "Cover shipping: yes"
                    } else {
                        "Cover shipping: no"
                    },
                    properties = buildMap {
                        // buildMap keeps insertion order, so position always comes before size in
                        // the properties.
                        put("position", if (editMode) "Save button" else "Next button")
                        put("size", objectSize)
                    },
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                id = adId,
                targetType = if (editMode) "UserProfilePage" else "Form",
                targetName = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Providers are joined with commas into the object name, and "size" holds the number of
         * providers as text. For example, ["A", "B"] gives the name "A,B" and the size "2".
         */
        fun trackShippingProviders(adId: Long, providers: List<String>): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Shipping provider",
                eventObject = PulseEvent.EventObject(
                    id = "shipping_package_size",
                    type = "UIElement",
                    elementType = "Checkbox",
                    name = providers.joinToString(","),
                    properties = mapOf(
                        "size" to "${providers.size}"
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                        )
                    ),
                ),
            ).withTarget(
                id = adId.toString(),
                targetType = "Form",
                targetName = "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Shown when no pickup from the address is available. The adId string is used both as the
         * object id and as the ad id, and the Show intent is used.
         */
        fun trackViewNoDeliveryAvailable(
            adId: String
        ): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "No pickup from address",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Error message",
                    properties = mapOf(
                        "pageType" to "Form",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The only builder that uses launchObject. It marks the identity confirmation popup with
         * the Launch intent.
         */
        fun trackEidVerificationConfirmationView(
            adId: Long
        ): PulseEvent {
            return PulseEvent.launchObject(
                intent = PulseIntent.Launch,
                name = "Confirm identity with EiD",
                eventObject = PulseEvent.EventObject(
                    id = "IF_ev32",
                    type = "UIElement",
                    elementType = "Popup",
                    properties = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Proceed and cancel share the "Verify identity" step with the popup event, so all three
         * belong to the same step. This one uses the Open intent.
         */
        fun trackProceedToEidVerificationFlow(
            adId: Long
        ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Proceed to eID verification",
                eventObject = PulseEvent.EventObject(
                    id = "IF_ev34",
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Abort click with the Cancel intent. Only the intent, name and id differ from
         * trackProceedToEidVerificationFlow.
         */
        fun trackCancelEidVerificationFlow(
            adId: Long
        ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Cancel,
                name = "Abort eID verification",
                eventObject = PulseEvent.EventObject(
                    id = "IF_ev35",
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Buy Now checkbox state, reported at save or next. It is built like
         * trackNextButtonClicked, but buyNow is a plain Boolean and the properties also include
         * pageType.
         */
        fun trackBuyNowSelection(
            adId: String,
            buyNow: Boolean,
            editMode: Boolean,
            objectSize: String,
        ): PulseEvent {
            // The opt-in label here is capitalised, while trackReward uses lower case.
            val alter = if (buyNow) "Opt-in" else "Opt-out"
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Buy Now: $alter",
                eventObject = PulseEvent.EventObject(
                    id = "$adId",
                    type = "UIElement",
                    elementType = "Checkbox",
                    name = "Buy Now: " + if (buyNow) "yes" else "no",
                    properties = buildMap {
                        put("position", if (editMode) "Save button" else "Next button")
                        put("size", objectSize)
                        put("pageType", "Form")
                    },
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                id = adId,
                targetType = if (editMode) "UserProfilePage" else "Form",
                targetName = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Rewards free-shipping checkbox. Its properties hold position and pageType but no size,
         * and the target follows the same editMode rule as the other shipping events.
         */
        fun trackReward(
            rewardOptedIn: Boolean,
            adId: String,
            editMode: Boolean
        ): PulseEvent {
            // Lower-case labels, so the event name reads like "Rewards: free shipping opt-in".
            val alter = if (rewardOptedIn) "opt-in" else "opt-out"
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Rewards: free shipping $alter",
                eventObject = PulseEvent.EventObject(
                    id = "$adId",
                    type = "UIElement",
                    elementType = "Checkbox",
                    name = "Rewards Free shipping: " + if (rewardOptedIn) "yes" else "no",
                    properties = buildMap {
                        put("position", if (editMode) "Save button" else "Next button")
                        put("pageType", "Form")
                    },
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                id = adId,
                targetType = if (editMode) "UserProfilePage" else "Form",
                targetName = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Takes no arguments and attaches no ad, so the event only identifies the review button on
         * the ad administration page.
         */
        fun trackOpenFeedback(): PulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Review,
            name = "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "nmp_ev27",
                elementType = "Button",
                type = "UIElement",
                name = "Start review on ad administration page",
                properties = mapOf(
                    "position" to "Ad administration page"
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The listed motor and boat types all collapse to "mobility", and every other type passes
         * through as its own value. For example, BOAT_DOCK gives "mobility". This list is separate
         * from isMotorAdType, which trackViewCreateAd uses for the category.
         */
        fun verticalFromAdInType(adInType: AdInType): String {
            return when (adInType) {
                AdInType.CAR_USED,
                AdInType.CAR_LEASING,
                AdInType.CARAVAN,
                AdInType.MOBILE_HOME,
                AdInType.MC,
                AdInType.MOTORCYCLE,
                AdInType.MOPED,
                AdInType.ATV,
                AdInType.SNOWMOBILE,
                AdInType.BOAT_SALE,
                AdInType.BOAT_DOCK -> "mobility"

                else -> adInType.value
            }
        }

        /**
         * Only CAR, BOAT and MC map to "mobility", and any other market type returns its own
         * value. trackViewCategorySelection uses the result for both its name and its id.
         */
        fun verticalFromMarketType(marketType: MarketType): String {
            return when (marketType) {
                MarketType.CAR, MarketType.BOAT, MarketType.MC -> "mobility"
                else -> marketType.value
            }
        }
    }
}
