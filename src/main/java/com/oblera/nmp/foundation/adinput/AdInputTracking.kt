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
 * Each tracked event has its own builder, so the function count is expected to exceed the detekt
 * limit.
 */
@Suppress("TooManyFunctions")
class AdInputTracking {

    /**
     * All builders live in the companion and are called on the class itself. No instance holds
     * state.
     */
    companion object {
        /**
         * Process-wide flag shared by every caller of this companion. Only trackViewSelectPayment
         * reads it, and it keeps its last value until setEditMode is called again, so set it
         * before that event is built. It starts as false.
         */
        private var isEditMode: Boolean = false

        /**
         * Sets the flag read by trackViewSelectPayment. Other builders take their edit flag as a
         * parameter instead.
         */
        fun setEditMode(editMode: Boolean) {
            isEditMode = editMode
        }

        /**
         * The my-ads list view, with the current search phrase and the number of listed ads.
         */
        fun trackViewMyAds(searchTerm: String, numResults: String): PulseEvent {
            return PulseEvent.viewObject(
                obj = PulseEvent.EventObject(
                    eventName = "my_ads:ua_pv10",
                    eventLocation = "UserProfilePage",
                    eventValue = "My ads",
                    extensions = mapOf(
                        "pageType" to "my_account",
                        "searchPhrase" to searchTerm,
                        "numResults" to numResults,
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * The admin page view is tagged with the profile vertical and "my_account" page type, not
         * ad insertion.
         */
        fun trackViewAdminAd(adId: Long): PulseEvent {
            return PulseEvent.viewObject(
                obj = PulseEvent.EventObject(
                    eventName = "admin_ad:ua_pv11",
                    eventLocation = "UserProfilePage",
                    eventValue = "Admin ad",
                    extensions = mapOf(
                        "pageType" to "my_account"
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * stepName/action default to the create wording and switch only when editActiveAd is true.
         * The vertical comes from verticalFromAdInType. For example, CAR_USED gives pageName "Ad
         * insertion - mobility" and eventName "ad_insertion_mobility:if_pv02". The category uses
         * MobilityTrackingUtils only when isMotorAdType() is true, otherwise type.value. That
         * check is separate from the list in verticalFromAdInType.
         */
        fun trackViewCreateAd(type: AdInType, adId: String, adTitle: String?, editActiveAd: Boolean = false): PulseEvent {
            var stepName = "Ad input"
            var action = "Create classifiedAd"
            if (editActiveAd) {
                stepName = "Ad edit"
                action = "Edit classifiedAd"
            }
            val vertical = verticalFromAdInType(type)
            return PulseEvent.viewObject(
                pageName = "Ad insertion - $vertical",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_$vertical:if_pv02",
                    eventLocation = "Form",
                    eventValue = "Ad details",
                    extensions = mapOf(
                        "stepName" to stepName,
                        "action" to action
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                            category = if (type.isMotorAdType()) MobilityTrackingUtils.getCategory(type) else type.value,
                            title = adTitle
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The vertical is computed from the market type, not an AdInType, because no ad type
         * exists yet while the category is being picked.
         */
        fun trackViewCategorySelection(marketType: MarketType): PulseEvent {
            return PulseEvent.viewObject(
                pageName = "Ad insertion - ${verticalFromMarketType(marketType)}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_${verticalFromMarketType(marketType)}:if_pv18",
                    eventLocation = "Form",
                    eventValue = "Ad category",
                    extensions = mapOf(
                        "stepName" to "Select category",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackViewSelectProduct(
            adId: Long,
            type: AdInType,
            publishChoices: List<PublishChoice>?
        ): PulseEvent {
            // Choices whose urnType() is null are dropped. A null list gives an empty list, so the
            // "offering" block is still sent with "items" empty. The urnType value fills both
            // manufacturingName and "@type".
            val products = publishChoices?.mapNotNull { choice ->
                val urnType = choice.urnType()
                if (urnType != null) {
                    PulseEvent.PulseItem(
                        itentifiers = PulseEvent.SdrnItentifiers(
                            sdrn = choice.specificationUrn,
                            manufacturingName = urnType,
                        ),
                        props = mapOf(
                            "displayedPrice" to choice.price,
                            "@type" to urnType,
                            "name" to choice.supportType
                        )
                    )
                } else {
                    null
                }
            } ?: emptyList()

            // Names here use type.value directly, not verticalFromAdInType. A motor type therefore
            // appears under its own value here, not under "mobility".
            return PulseEvent.viewObject(
                pageName = "Ad insertion - ${type.value}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_${type.value}:if_pv03",
                    eventLocation = "Form",
                    eventValue = "Ad insertion",
                    extensions = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to "Create classifiedAd",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    offeringProps = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            itentifiers = PulseEvent.SdrnItentifiers(
                                sdrn = "$adId",
                                manufacturingName = "offering"
                            ),
                            props = mapOf(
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
         * The event name is the same for every type. Only the page name prefix and the action
         * change with isPublishing: "Ad insertion"/"Create ClassifiedAd" while publishing,
         * "Upsale"/"Buy upsale product" otherwise.
         */
        fun trackViewUpsaleProducts(adId: Long, type: AdInType, isPublishing: Boolean): PulseEvent {
            return PulseEvent.viewObject(
                pageName = if (isPublishing) "Ad insertion - ${type.value}" else "Upsale - ${type.value}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_effect:if_pv10",
                    eventLocation = "Form",
                    eventValue = "Ad effect",
                    extensions = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to if (isPublishing) "Create ClassifiedAd" else "Buy upsale product"
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackViewSelectPayment(type: AdInType): PulseEvent {
            // Edit vs create comes from the shared isEditMode flag, not from a parameter, unlike
            // the other edit-aware builders. If setEditMode was never called, this reports "Create
            // classifiedAd".
            val action = if (isEditMode) "Edit ClassifiedAd" else "Create classifiedAd"
            return PulseEvent.viewObject(
                pageName = "Ad insertion - ${type.value}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_${type.value}:if_pv04",
                    eventLocation = "Form",
                    eventValue = "Ad insertion",
                    extensions = mapOf(
                        "stepName" to "Choose payment",
                        "action" to action
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackViewReceipt(adId: Long, adType: AdInType, trackingInfoProducts: List<TrackingInfoProduct>?): PulseEvent {
            // Every product is kept; none are filtered out. Missing fields get placeholders.
            // Example: a product with null type, name and price becomes manufacturingName "n/a",
            // "@type" "n/a", "name" "n/a", displayedPrice -1.0. A null list gives empty "items".
            val products = trackingInfoProducts?.map { trackingInfoProduct ->
                PulseEvent.PulseItem(
                    itentifiers = PulseEvent.SdrnItentifiers(
                        sdrn = trackingInfoProduct.pid.toString(),
                        manufacturingName = trackingInfoProduct.type ?: "n/a",
                    ),
                    props = mapOf(
                        "displayedPrice" to (trackingInfoProduct.price?.toFloat() ?: -1f),
                        "@type" to (trackingInfoProduct.type ?: "n/a"),
                        "name" to (trackingInfoProduct.name ?: "n/a")
                    )
                )
            } ?: emptyList()

            // The page and event names interpolate adType itself, so they use adType.toString().
            // The other builders use adType.value. Changing this changes the emitted names.
            return PulseEvent.viewObject(
                pageName = "Ad insertion - $adType",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_$adType:if_pv05",
                    eventLocation = "Confirmation",
                    eventValue = "Ad published",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    offeringProps = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            itentifiers = PulseEvent.SdrnItentifiers(
                                sdrn = "$adId",
                                manufacturingName = "offering"
                            ),
                            props = mapOf(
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
         * The page name is grouped by vertical, but the event name uses type.value. CAR_USED gives
         * "Ad insertion - mobility" paired with "ad_insertion_<CAR_USED.value>:if_pv06".
         */
        fun trackViewCarLookUp(type: AdInType): PulseEvent {
            return PulseEvent.viewObject(
                pageName = "Ad insertion - ${verticalFromAdInType(type)}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_${type.value}:if_pv06",
                    eventLocation = "Form",
                    eventValue = "Ad insertion - regnumber lookup",
                    extensions = mapOf(
                        "stepName" to "Regnumber lookup",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Same naming split as the lookup view: the vertical goes in the page name and type.value
         * goes in the event name.
         */
        fun trackViewCarLookUpResult(type: AdInType): PulseEvent {
            return PulseEvent.viewObject(
                pageName = "Ad insertion - ${verticalFromAdInType(type)}",
                obj = PulseEvent.EventObject(
                    eventName = "ad_insertion_${type.value}:if_pv08",
                    eventLocation = "Form",
                    eventValue = "Ad insertion - regnumber lookup result",
                    extensions = mapOf(
                        "stepName" to "Regnumber lookup result",
                        "action" to "Create ClassifiedAd"
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The ad administration clicks from here on use the profile vertical and a "my-items-"
         * event name prefix.
         */
        fun trackDeleteAdInAdAdmin(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Delete,
                pageName = "Delete ad",
                obj = PulseEvent.EventObject(
                    eventName = "my-items-delete-ad",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        fun trackRepublishAdInAdAdmin(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Renew,
                pageName = "Republish ad",
                obj = PulseEvent.EventObject(
                    eventName = "my-items-republish-ad",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        fun trackEditAd(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Edit,
                pageName = "Edit ad",
                obj = PulseEvent.EventObject(
                    eventName = "my-items-edit-ad",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * Marking as sold is reported with the Edit intent, the same as trackEditAd; the two
         * differ only by page and event name.
         */
        fun trackMarkAdAsSold(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Edit,
                pageName = "Mark ad as sold",
                obj = PulseEvent.EventObject(
                    eventName = "my-items-mark-ad-as-sold",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * The target pageName has the same shape as the eventName built by trackViewSelectPayment,
         * which ties this click to the payment view it leads to. The object has no eventName of
         * its own. The vertical is given as an empty pageVertical plus type.value, not as a
         * CommonPages constant.
         */
        fun trackGoToPaymentUpsale(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Purchase,
                pageName = "Go to payment upsale",
                obj = PulseEvent.EventObject(
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withTarget(
                pageName = "ad_insertion_${type.value}:if_pv04",
                pageLocation = "Form",
            ).withVertical(
                pageVertical = "",
                pageVerticalType = type.value
            )
        }

        /**
         * The statistics entry is a Link element with the Open intent, unlike the Button clicks
         * around it.
         */
        fun trackExternalStatistics(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Open,
                pageName = "Go to statistics site",
                obj = PulseEvent.EventObject(
                    eventName = "my-items-go-to-statistics-site",
                    eventLocation = "UIElement",
                    eventElement = "Link",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
        }

        /**
         * The event name has no vertical or type prefix; the type appears only in the page name.
         */
        fun trackClickNextInForm(
            adId: Long,
            type: AdInType,
        ): PulseEvent {
            return PulseEvent.clickObject(
                pageName = "Ad insertion - ${type.value}",
                interpretedAction = PulseIntent.Create,
                obj = PulseEvent.EventObject(
                    eventName = "if_ev01",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The event identifier sits on the ObjectPage ("IF_ev02"), not in eventName, which is left
         * unset.
         */
        fun trackClickSaveAdOnAlreadyPublishedAd(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                pageName = "Ad insertion - ${type.value}",
                interpretedAction = PulseIntent.Save,
                obj = PulseEvent.EventObject(
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        eventName = "IF_ev02",
                        eventLocation = "Form",
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * As with the save click, the identifier "IF_ev05" is carried by the ObjectPage and
         * eventName is unset.
         */
        fun trackClickPublishAd(adId: Long, type: AdInType): PulseEvent {
            return PulseEvent.clickObject(
                pageName = "Ad insertion - ${type.value}",
                interpretedAction = PulseIntent.Confirm,
                obj = PulseEvent.EventObject(
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                    page = PulseEvent.ObjectPage(
                        eventName = "IF_ev05",
                        eventLocation = "Form",
                    )
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The ad id becomes part of the event name. Example: adId 123 gives
         * "123:address_filled_out".
         */
        fun trackAddressFilledOut(adId: Long): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Register,
                pageName = "Entered address",
                obj = PulseEvent.EventObject(
                    eventName = "${adId}:address_filled_out",
                    eventLocation = "UIElement",
                    eventElement = "Input field",
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * A preselected checkbox is reported as Confirm, and one first shown unchecked as Show.
         * The ad id doubles as the event name.
         */
        fun trackViewHjerterom(adId: String, preselected: Boolean): PulseEvent {
            return if (preselected) {
                trackViewHjerteromToggle(adId, PulseIntent.Confirm)
            } else {
                trackViewHjerteromToggle(adId, PulseIntent.Show)
            }
        }

        fun trackViewHjerteromToggle(adId: String, eventIntent: PulseIntent): PulseEvent {
            return PulseEvent.viewObject(
                interpretedAction = eventIntent,
                pageName = "Hjerterom",
                obj = PulseEvent.EventObject(
                    eventName = adId,
                    eventLocation = "UIElement",
                    eventElement = "Checkbox",
                    extensions = mapOf(
                        "pageType" to "Form",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Checking maps to Register and unchecking to Cancel. Both go through the same builder
         * with the ad id as event name.
         */
        fun trackClickHjerterom(adId: String, isChecked: Boolean): PulseEvent {
            return if (isChecked) {
                trackClickHjerteromToggle(adId, PulseIntent.Register)
            } else {
                trackClickHjerteromToggle(adId, PulseIntent.Cancel)
            }
        }

        fun trackClickHjerteromToggle(adId: String, eventIntent: PulseIntent): PulseEvent {
            return PulseEvent.clickObject(
                pageName = "Hjerterom",
                interpretedAction = eventIntent,
                obj = PulseEvent.EventObject(
                    eventName = adId,
                    eventLocation = "UIElement",
                    eventElement = "Checkbox",
                    extensions = mapOf(
                        "pageType" to "Form",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                )
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The page name is fixed to "recommerce" whatever the type. The event name carries a
         * "form:" prefix plus type.value and the if_pv21 step.
         */
        fun trackShippingPage2View(
            adId: Long,
            type: AdInType,
            edit: Boolean
        ): PulseEvent {
            return PulseEvent.viewObject(
                pageName = "Ad insertion - recommerce",
                obj = PulseEvent.EventObject(
                    eventName = "form:ad_insertion_${type.value}:if_pv21",
                    eventValue = "Ad insertion",
                    eventLocation = "Form",
                    extensions = mapOf(
                        "stepName" to "Shipping and delivery",
                        "action" to if (edit) "Edit ClassifiedAd" else "Create ClassifiedAd"

                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(adId = adId.toString())
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackNextButtonClicked(
            optedIn: Boolean?,
            adId: String,
            editMode: Boolean,
            objectSize: String,
            sellerPaysForShipping: Boolean,
        ): PulseEvent {
            // Only an explicit true counts as opt-in; both null and false are reported as
            // "Opt-out".
            val alter = if (optedIn == true) "Opt-in" else "Opt-out"
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Confirm,
                pageName = "Shipping: $alter",
                obj = PulseEvent.EventObject(
                    eventName = "$adId:shipping_package_size_save",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    eventValue = if (sellerPaysForShipping) {
                        "Cover shipping: yes"
                    } else {
                        "Cover shipping: no"
                    },
                    extensions = buildMap {
                        // editMode picks the button label here. It also picks the target below:
                        // the profile page's "Ad details" when editing, the form's "Choose
                        // package" when creating.
                        put("position", if (editMode) "Save button" else "Next button")
                        put("size", objectSize)
                    },
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                pageName = adId,
                pageLocation = if (editMode) "UserProfilePage" else "Form",
                pageElement = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Providers are joined with a bare comma, and "size" holds the provider count, not a
         * package size. Example: ["a", "b"] gives eventValue "a,b" and size "2". An empty list
         * gives size "0".
         */
        fun trackShippingProviders(adId: Long, providers: List<String>): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Confirm,
                pageName = "Shipping provider",
                obj = PulseEvent.EventObject(
                    eventName = "shipping_package_size",
                    eventLocation = "UIElement",
                    eventElement = "Checkbox",
                    eventValue = providers.joinToString(","),
                    extensions = mapOf(
                        "size" to "${providers.size}"
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString(),
                        )
                    ),
                ),
            ).withTarget(
                pageName = adId.toString(),
                pageLocation = "Form",
                pageElement = "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackViewNoDeliveryAvailable(
            adId: String
        ): PulseEvent {
            // The error view uses the ad id as its event name, like the Hjerterom events.
            return PulseEvent.viewObject(
                interpretedAction = PulseIntent.Show,
                pageName = "No pickup from address",
                obj = PulseEvent.EventObject(
                    eventName = adId,
                    eventLocation = "UIElement",
                    eventElement = "Error message",
                    extensions = mapOf(
                        "pageType" to "Form",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackEidVerificationConfirmationView(
            adId: Long
        ): PulseEvent {
            // Built with launchObject rather than viewObject, so the popup is recorded as a
            // launch.
            return PulseEvent.launchObject(
                interpretedAction = PulseIntent.Launch,
                pageName = "Confirm identity with EiD",
                obj = PulseEvent.EventObject(
                    eventName = "IF_ev32",
                    eventLocation = "UIElement",
                    eventElement = "Popup",
                    extensions = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackProceedToEidVerificationFlow(
            adId: Long
        ): PulseEvent {
            // The proceed and cancel clicks share stepName "Verify identity" with the confirmation
            // popup, and differ in intent and event id.
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Open,
                pageName = "Proceed to eID verification",
                obj = PulseEvent.EventObject(
                    eventName = "IF_ev34",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    extensions = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackCancelEidVerificationFlow(
            adId: Long
        ): PulseEvent {
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Cancel,
                pageName = "Abort eID verification",
                obj = PulseEvent.EventObject(
                    eventName = "IF_ev35",
                    eventLocation = "UIElement",
                    eventElement = "Button",
                    extensions = mapOf(
                        "pageType" to "Form",
                        "stepName" to "Verify identity",
                    ),
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId.toString()
                        )
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackBuyNowSelection(
            adId: String,
            buyNow: Boolean,
            editMode: Boolean,
            objectSize: String,
        ): PulseEvent {
            // The eventName template yields the ad id string unchanged. buyNow drives the page
            // name, the yes/no value and nothing else.
            val alter = if (buyNow) "Opt-in" else "Opt-out"
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Confirm,
                pageName = "Buy Now: $alter",
                obj = PulseEvent.EventObject(
                    eventName = "$adId",
                    eventLocation = "UIElement",
                    eventElement = "Checkbox",
                    eventValue = "Buy Now: " + if (buyNow) "yes" else "no",
                    extensions = buildMap {
                        // Same position/target switching on editMode as the shipping Next button,
                        // with "pageType" added.
                        put("position", if (editMode) "Save button" else "Next button")
                        put("size", objectSize)
                        put("pageType", "Form")
                    },
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                pageName = adId,
                pageLocation = if (editMode) "UserProfilePage" else "Form",
                pageElement = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        fun trackReward(
            rewardOptedIn: Boolean,
            adId: String,
            editMode: Boolean
        ): PulseEvent {
            // The opt-in wording is lower case here, unlike the "Opt-in"/"Opt-out" used by the
            // shipping and Buy Now events.
            val alter = if (rewardOptedIn) "opt-in" else "opt-out"
            return PulseEvent.clickObject(
                interpretedAction = PulseIntent.Confirm,
                pageName = "Rewards: free shipping $alter",
                obj = PulseEvent.EventObject(
                    eventName = "$adId",
                    eventLocation = "UIElement",
                    eventElement = "Checkbox",
                    eventValue = "Rewards Free shipping: " + if (rewardOptedIn) "yes" else "no",
                    extensions = buildMap {
                        // Unlike the shipping and Buy Now events, no "size" entry is sent.
                        put("position", if (editMode) "Save button" else "Next button")
                        put("pageType", "Form")
                    },
                    classifiedAd = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                        )
                    ),
                ),
            ).withTarget(
                pageName = adId,
                pageLocation = if (editMode) "UserProfilePage" else "Form",
                pageElement = if (editMode) "Ad details" else "Choose package",
            )
        }

        /**
         * No ad is attached. The event is tied only to the profile vertical and the ad
         * administration position.
         */
        fun trackOpenFeedback(): PulseEvent = PulseEvent.clickObject(
            interpretedAction = PulseIntent.Review,
            pageName = "Review buyer",
            obj = PulseEvent.EventObject(
                eventName = "nmp_ev27",
                eventElement = "Button",
                eventLocation = "UIElement",
                eventValue = "Start review on ad administration page",
                extensions = mapOf(
                    "position" to "Ad administration page"
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Every listed motor type collapses to "mobility". Any other type reports its own value. A
         * new motor type has to be added here to be grouped with them.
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

        fun verticalFromMarketType(marketType: MarketType): String {
            return when (marketType) {
                // CAR, BOAT and MC report "mobility". Every other market type reports its own
                // value.
                MarketType.CAR, MarketType.BOAT, MarketType.MC -> "mobility"
                else -> marketType.value
            }
        }
    }
}
