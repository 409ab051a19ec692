package com.oblera.nmp.recommerce.shopprofile

import com.oblera.nmp.recommerce.shopprofile.ui.ShopProfileTab
import no.fenrivex.android.Flavor
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Each function only builds a PulseEvent; sending it is up to the caller. All events use the
 * recommerce webstore vertical except the verified company URL click.
 */
object RecommerceShopProfilePageTracking {
    /**
     * Used as the parent page id of every click event and as the object id of the page view.
     */
    const val ShopProfilePageId = "recommerce_shop:bap_pv05"

    /**
     * Tagged with the store id and targeted at the organisation id; for example, 42 gives the tag
     * "store_id: 42" and the target id "42".
     */
    fun trackClickOnAllItems(organisationId: Long): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            target = "More ads from this organization",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                subtype = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withTarget(
            id = organisationId.toString(),
            type = "Listing",
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * The object name embeds the shop name, so "Shop" gives "Boost - Shop". hasExtendedProfile is
     * always true.
     */
    fun trackShopProfilePageView(shopName: String, organisationId: Long): PulseEvent =
        PulseEvent.viewObject(
            objectContext = PulseEvent.EventObject(
                id = ShopProfilePageId,
                idType = "Listing",
                name = "Boost - $shopName",
                tags = listOf(organisationId.toStoreIdTag()),
                extras = mutableMapOf("hasExtendedProfile" to true),
            ),
            url = "Shop Profile Page",
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * Has no store id tag. The organisation id is the target id and is also sent as the provider
     * property.
     */
    fun trackClickOnCall(organisationId: Long, shopName: String, objectPosition: ObjectPosition): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Call,
            target = "Contact seller",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Phone number",
                extras = mutableMapOf("objectPosition" to objectPosition.trackingName),
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withTarget(
            id = organisationId.toString(),
            type = "ExternalContent",
            name = "Phone",
            properties = mapOf("provider" to organisationId.toString()),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * The raw URL becomes the target id, and the organisation id is only sent as the provider
     * property.
     */
    fun trackClickGoToHomepageFromAds(
        targetUrl: String,
        organisationId: Long,
        shopName: String,
        objectPosition: ObjectPosition,
    ): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            target = "Homepage link clicked",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Link",
                extras = mutableMapOf("objectPosition" to objectPosition.trackingName),
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withTarget(
            id = targetUrl,
            type = "ExternalContent",
            name = "Go to webpage",
            properties = mapOf("provider" to organisationId.toString()),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * There is no withTarget call, so the store id tag is the only link to the organisation.
     */
    fun trackClickOnShopAddress(organisationId: Long, shopName: String, objectPosition: ObjectPosition): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            target = "Store location clicked",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                extras = mutableMapOf("objectPosition" to objectPosition.trackingName),
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * Keyed by ad, not organisation: the ad id appears in both the related ClassifiedAd and the
     * target, with liveMode fixed to true.
     */
    fun trackClickShopProfileAd(adId: Long, adName: String, shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            target = "Go to ad from shop page",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Button",
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
                relatedObjects = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId.toString(),
                        liveMode = true,
                        adTitle = adName,
                    ),
                ),
            ),
        ).withTarget(
            id = adId.toString(),
            type = "ClassifiedAd",
            name = adName,
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * Uses the plain recommerce vertical with no type, unlike the other events. The provider names
     * the business registration for the current flavor.
     */
    fun trackClickVerifiedCompanyUrl(targetUrl: String, organisationId: Long): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            target = "Professional seller details",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                subtype = "Link",
                tags = listOf(organisationId.toStoreIdTag()),
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withTarget(
            id = targetUrl,
            type = "ExternalContent",
            name = "Go to webpage",
            properties = mapOf(
                "referralCommission" to "false",
                "provider" to businessRegistrationProvider(),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
        )

    /**
     * The share sheet is opened with the shop's page URL; only the shop name is sent.
     */
    fun trackClickShareShopProfile(shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            target = "Share shop profile",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Button",
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    fun trackSelectTabOnShopProfilePage(shopName: String, tabType: ShopProfileTab): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            target = "Select tab ${tabType.trackingName}",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Tab",
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    fun trackClickSeeAllUSPs(shopName: String): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            target = "See all services",
            objectContext = PulseEvent.EventObject(
                idType = "UIElement",
                name = "Boost - $shopName",
                subtype = "Button",
                parentObject = PulseEvent.ObjectPage(
                    id = ShopProfilePageId,
                    name = "Listing",
                ),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            type = "MarketplaceVertical",
        )

    /**
     * Where on the page a contact element was tapped, sent with the click events.
     */
    enum class ObjectPosition(val trackingName: String) {
        HeaderViewContactButton("Header contact button"),
        HeaderViewVisitSellerButton("Header visit seller button"),
        HeaderViewShopAddress("Header shop address"),
        ContactTabPhoneNumber("Contact tab phone number"),
        ContactTabShopUrl("Contact tab shop url"),
        ContactTabShopAddress("Contact tab shop address"),
        ContactTabMapView("Contact tab map view"),
    }

    /**
     * For example, 123L becomes "store_id: 123".
     */
    fun Long.toStoreIdTag(): String = "store_id: $this"

    /**
     * The when has no else branch, so a new Flavor value needs its own text here.
     */
    fun businessRegistrationProvider(): String = when (Flavor.map("finn")) {
        Flavor.FINN -> "Norwegian business registration"
        Flavor.TORI -> "Finnish business registration"
        Flavor.BLOCKET -> "Swedish business registration"
        Flavor.DBA -> "Danish business registration"
    }
}
