/*
 * Builds Pulse analytics events for the shop profile page; each function only builds and returns a
 * PulseEvent, and the caller sends it. Every event uses the same page id constant. All events
 * except the page view are click events on a UI element, named "Boost - " plus the shop name where
 * a shop name is passed in. A shared extension turns organisation ids into store_id tags, and
 * contact-related clicks add an ObjectPosition that records where the tap happened. The
 * verified-company click takes its provider text from the build flavor.
 */
package com.oblera.nmp.recommerce.shopprofile

import com.oblera.nmp.recommerce.shopprofile.ui.ShopProfileTab
import no.fenrivex.android.Flavor
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object RecommerceShopProfilePageTracking {
    /**
     * This is the ObjectPage id on click events and the object id of the page-view event, so
     * changing it gives every event a different page identity.
     */
    const val ShopProfilePageId = "recommerce_shop:bap_pv05"

    /**
     * The organisation id appears twice, as a store_id tag on the object and as the target id; no
     * shop name is passed, so the object has no name.
     */
    fun trackClickOnAllItems(organisationId: Long): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            name = "More ads from this organization",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withTarget(
            id = organisationId.toString(),
            targetType = "Listing",
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * This is the only view event here; hasExtendedProfile is always sent as true, and the page id
     * sits on the object itself rather than in an ObjectPage.
     */
    fun trackShopProfilePageView(shopName: String, organisationId: Long): PulseEvent =
        PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = ShopProfilePageId,
                type = "Listing",
                name = "Boost - $shopName",
                tags = listOf(organisationId.toStoreIdTag()),
                properties = mutableMapOf("hasExtendedProfile" to true),
            ),
            name = "Shop Profile Page",
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Carries no store_id tag; instead, the organisation id is the target id and also the target's
     * provider property, both as strings.
     */
    fun trackClickOnCall(organisationId: Long, shopName: String, objectPosition: ObjectPosition): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Call,
            name = "Contact seller",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Phone number",
                properties = mutableMapOf("objectPosition" to objectPosition.trackingName),
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withTarget(
            id = organisationId.toString(),
            targetType = "ExternalContent",
            targetName = "Phone",
            properties = mapOf("provider" to organisationId.toString()),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Has the same shape as the call click, but the target id is the homepage URL rather than the
     * organisation id, so the organisation appears only in the provider property.
     */
    fun trackClickGoToHomepageFromAds(
        targetUrl: String,
        organisationId: Long,
        shopName: String,
        objectPosition: ObjectPosition,
    ): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Homepage link clicked",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Link",
                properties = mutableMapOf("objectPosition" to objectPosition.trackingName),
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withTarget(
            id = targetUrl,
            targetType = "ExternalContent",
            targetName = "Go to webpage",
            properties = mapOf("provider" to organisationId.toString()),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Has no target at all; the store_id tag alone identifies the organisation, and objectPosition
     * records the tap location.
     */
    fun trackClickOnShopAddress(organisationId: Long, shopName: String, objectPosition: ObjectPosition): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Store location clicked",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                properties = mutableMapOf("objectPosition" to objectPosition.trackingName),
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * The ad appears both in itemsList as a ClassifiedAd and as the target, with its id turned
     * into a string in both places; no organisation id is attached.
     */
    fun trackClickShopProfileAd(adId: Long, adName: String, shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            name = "Go to ad from shop page",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Button",
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId.toString(),
                        name = adName,
                    ),
                ),
            ),
        ).withTarget(
            id = adId.toString(),
            targetType = "ClassifiedAd",
            targetName = adName,
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Differs from the other link clicks in two ways: the provider property is the
     * country-specific registration text rather than an id, and the vertical is set by name from
     * the plain recommerce vertical instead of the webstore helper. referralCommission is sent as
     * the string "false", not as a boolean.
     */
    fun trackClickVerifiedCompanyUrl(targetUrl: String, organisationId: Long): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Professional seller details",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withTarget(
            id = targetUrl,
            targetType = "ExternalContent",
            targetName = "Go to webpage",
            properties = mapOf(
                "referralCommission" to "false",
                "provider" to businessRegistrationProvider(),
            ),
        ).withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)

    /**
     * The share sheet is opened with the shop's page URL; only the shop name is sent.
     */
    fun trackClickShareShopProfile(shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Share shop profile",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Button",
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * The tab's trackingName goes into the event name itself, so each tab gives a distinct event
     * name rather than sharing one name with a property.
     */
    fun trackSelectTabOnShopProfilePage(shopName: String, tabType: ShopProfileTab): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            name = "Select tab ${tabType.trackingName}",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Tab",
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Carries only the shop name and the page; no organisation id or target is attached.
     */
    fun trackClickSeeAllUSPs(shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            name = "See all services",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Boost - $shopName",
                elementType = "Button",
                page = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    type = "Listing",
                ),
            ),
        ).withVertical(PulseVerticalHelper.Recommerce.recommerceWebstore)

    /**
     * Where on the page a contact element was tapped, sent with the click events.
     */
    enum class ObjectPosition(val trackingName: String) {
        // Each trackingName is the exact string sent as the objectPosition property, so renaming
        // one changes the value that gets reported.
        HeaderViewContactButton("Header contact button"),
        HeaderViewVisitSellerButton("Header visit seller button"),
        HeaderViewShopAddress("Header shop address"),
        ContactTabPhoneNumber("Contact tab phone number"),
        ContactTabShopUrl("Contact tab shop url"),
        ContactTabShopAddress("Contact tab shop address"),
        ContactTabMapView("Contact tab map view"),
    }

    /**
     * This is a member extension, so it can be called only inside this object or with the object
     * in scope; for example, 1234L becomes "store_id: 1234".
     */
    fun Long.toStoreIdTag(): String = "store_id: $this"

    /**
     * The when is an expression with no else branch, so it compiles only while these four branches
     * cover every Flavor; adding a flavor requires a new branch here.
     */
    fun businessRegistrationProvider(): String = when (Flavor.fromBuildConfig()) {
        Flavor.FINN -> "Norwegian business registration"
        Flavor.TORI -> "Finnish business registration"
        Flavor.BLOCKET -> "Swedish business registration"
        Flavor.DBA -> "Danish business registration"
    }
}
