/*
 * Builds analytics events for an ad's object page, covering both the page view and clicks on its
 * links and buttons, each as a PulseEvent given a vertical through withVertical. The functions
 * that take a Context end by calling track() themselves. The rest return the event and leave
 * tracking to the caller. trackViewObjectPage and trackClickOnSuggestionAd build their category
 * string in createPulseEventCategory, which passes the raw ad type through
 * mapPulseCategoryVertical and mapAdTypeToPulseTrackingAdType and then appends the caller's
 * categories. No state is kept between calls, so the builders may be called in any order.
 */
package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Only the companion object carries behavior, so its functions are called on the class name and no
 * instance is ever needed.
 */
class ObjectPageTracking {
    companion object {
        /**
         * Unpacks an ObjectPageViewTracking into the parameter-list overload below. Every optional
         * field is passed explicitly, so the defaults declared there never apply on this path.
         */
        fun trackViewObjectPage(
            data: ObjectPageViewTracking,
        ): PulseEvent = trackViewObjectPage(
            adType = data.adType,
            adId = data.adId,
            vertical = data.vertical,
            adName = data.adName,
            hasExtendedProfile = data.hasExtendedProfile,
            hasInternalApplication = data.hasInternalApplication,
            hasApplicationUrl = data.hasApplicationUrl,
            sourceName = data.sourceName,
            isDisposed = data.isDisposed,
            paidPromotionType = data.paidPromotionType,
            categories = data.categories,
            storeId = data.storeId,
            isPreview = data.isPreview,
            companyProfileModules = data.companyProfileModules,
        )

        /**
         * A preview is reported as type Page named preview instead of a ClassifiedAd under the
         * ad's name, but it keeps adId as both id and contentId. listingType follows
         * hasExtendedProfile: true gives professional and false gives private. Tags hold
         * "store_id: <id>" when storeId is set, followed by any companyProfileModules; when both
         * are absent the list is empty. Optional properties are added in the apply block only when
         * present, so an absent option leaves no key at all.
         */
        fun trackViewObjectPage(
            adType: String,
            adId: String,
            vertical: PulseVertical,
            adName: String,
            hasExtendedProfile: Boolean,
            hasInternalApplication: Boolean,
            hasApplicationUrl: Boolean = false,
            sourceName: String = "",
            isDisposed: Boolean = false,
            paidPromotionType: List<String>? = null,
            categories: List<String> = emptyList(),
            storeId: Long? = null,
            isPreview: Boolean = false,
            companyProfileModules: List<String>? = null,
        ) = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = adId,
                type = if (isPreview) "Page" else "ClassifiedAd",
                name = if (isPreview) "preview" else adName,
                properties = mutableMapOf(
                    "contentId" to adId,
                    "hasExtendedProfile" to hasExtendedProfile.toString(),
                    "category" to createPulseEventCategory(categories, adType),
                    "listingType" to if (hasExtendedProfile) ListingTypes.PROFESSIONAL.type else ListingTypes.PRIVATE.type,
                ).apply {
                    // disposedStatus appears only for disposed ads and is then always sold; an ad
                    // that is not disposed has no such key.
                    if (isDisposed) this["disposedStatus"] = "sold"
                    // The list is rendered with List.toString, so ["a", "b"] becomes the single
                    // string [a, b]. An empty list still gives [], while null leaves the key out.
                    if (paidPromotionType != null) this["paidPromotionType"] = paidPromotionType.toString()
                },
                tags = createTags(storeId) + companyProfileModules.orEmpty(),
                itemsList = listOfNotNull(
                    if (vertical.vertical == PulseVerticalHelper.Vertical.job.value) {
                        // A Job item carrying the two application flags is added only when the
                        // vertical's value equals the job vertical. listOfNotNull turns the null
                        // branch into an empty itemsList.
                        PulseEvent.Job(
                            hasInternalApplication = hasInternalApplication,
                            hasApplicationUrl = hasApplicationUrl,
                        )
                    } else {
                        null
                    },
                ),
                directChildren = mutableMapOf<String, PulseEvent.PulseItem>().apply {
                    // Only job-aggregated ads get an externalSource child, which reports
                    // sourceName as the provider id and scraping as the sourcing method. Every
                    // other ad type yields an empty directChildren map.
                    if (adType == "job-aggregated") {
                        put(
                            "externalSource",
                            PulseEvent.PulseItem(
                                null,
                                properties = mapOf(
                                    "sourceProviderId" to sourceName,
                                    "sourcingMethod" to "scraping",
                                ),
                            ),
                        )
                    }
                },
            ),
        ).withVertical(
            vertical,
        )

        /**
         * Builds the same event as trackViewObjectPage with two differences. First, categories is
         * a ready-made string stored verbatim as category, skipping createPulseEventCategory.
         * Second, listingType follows listingTypePRO rather than hasExtendedProfile, which is
         * still reported as its own property. For example, hasExtendedProfile false with
         * listingTypePRO true gives hasExtendedProfile "false" and listingType professional.
         */
        fun trackMobilityViewObjectPage(
            adType: String,
            adId: String,
            vertical: PulseVertical,
            adName: String,
            hasExtendedProfile: Boolean,
            listingTypePRO: Boolean,
            hasInternalApplication: Boolean,
            hasApplicationUrl: Boolean = false,
            sourceName: String = "",
            isDisposed: Boolean = false,
            paidPromotionType: List<String>? = null,
            categories: String = "",
            storeId: Long? = null,
            isPreview: Boolean = false,
            companyProfileModules: List<String>? = null,
        ) = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = adId,
                type = if (isPreview) "Page" else "ClassifiedAd",
                name = if (isPreview) "preview" else adName,
                properties = mutableMapOf(
                    "contentId" to adId,
                    "hasExtendedProfile" to hasExtendedProfile.toString(),
                    "category" to categories,
                    "listingType" to if (listingTypePRO) ListingTypes.PROFESSIONAL.type else ListingTypes.PRIVATE.type,
                ).apply {
                    if (isDisposed) this["disposedStatus"] = "sold"
                    // The same toString rendering as in trackViewObjectPage is used, so both
                    // builders produce identical paidPromotionType values for the same list.
                    if (paidPromotionType != null) this["paidPromotionType"] = paidPromotionType.toString()
                },
                tags = createTags(storeId) + companyProfileModules.orEmpty(),
                itemsList = listOfNotNull(
                    if (vertical.vertical == PulseVerticalHelper.Vertical.job.value) {
                        // As in trackViewObjectPage, the job item depends only on the vertical
                        // passed in, not on adType.
                        PulseEvent.Job(
                            hasInternalApplication = hasInternalApplication,
                            hasApplicationUrl = hasApplicationUrl,
                        )
                    } else {
                        null
                    },
                ),
                directChildren = mutableMapOf<String, PulseEvent.PulseItem>().apply {
                    // The externalSource check reads adType even though the category here comes
                    // from the categories string.
                    if (adType == "job-aggregated") {
                        put(
                            "externalSource",
                            PulseEvent.PulseItem(
                                null,
                                properties = mapOf(
                                    "sourceProviderId" to sourceName,
                                    "sourcingMethod" to "scraping",
                                ),
                            ),
                        )
                    }
                },
            ),
        ).withVertical(
            vertical,
        )

        /**
         * Builds a fixed page-view event with no parameters. Its id, name and pageType other never
         * vary, and the recommerce vertical comes from PulseVerticalHelper.
         */
        fun createViewFavoriteSoldEvent(): PulseEvent =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "favorite_sold:bappv11",
                    type = "Page",
                    name = "Favorite sold",
                    properties = mapOf("pageType" to "other"),
                ),
            ).withVertical(
                PulseVerticalHelper.Vertical.recommerce.value,
            )

        /**
         * The block body ends with track(), so the function returns Unit and the caller gets no
         * event back. The ad travels as a ClassifiedAd item, and the url becomes the target id.
         * The target properties carry referralCommission "true" and a fixed provider string.
         */
        fun trackClickPriceOnLoan(
            context: Context,
            adId: String,
            hasExtendedProfile: Boolean?,
            url: String,
        ) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Open,
                name = "Finance link recommerce",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Link",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                            hasExtendedProfile = hasExtendedProfile,
                        ),
                    ),
                ),
            ).withTarget(
                id = url,
                targetType = "ExternalContent",
                targetName = "Go to webpage",
                properties = mapOf(
                    "referralCommission" to "true",
                    "provider" to "Lendo",
                ),
            ).withVertical(
                PulseVerticalHelper.Vertical.recommerce.value,
            ).track()
        }

        /**
         * adId arrives as a Long and is turned into a String for the item. The object name records
         * which path was taken: need verification when needsVerification is true, otherwise phone
         * number showed. A null hasExtendedProfile is passed through unchanged.
         */
        fun trackClickOnShowPhone(
            context: Context,
            adId: Long,
            hasExtendedProfile: Boolean?,
            needsVerification: Boolean,
        ) = PulseEvent.clickObject(
            context = context,
            intent = PulseIntent.Show,
            name = "Show phone number",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = if (needsVerification) {
                    "need verification"
                } else {
                    "phone number showed"
                },
                elementType = "Link",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId.toString(),
                        hasExtendedProfile = hasExtendedProfile,
                    ),
                ),
            ),
        ).withVertical(
            PulseVerticalHelper.Vertical.recommerce.value,
        ).track()

        /**
         * follow picks the intent and the name together, giving either Follow with Follow company
         * or Unfollow with Unfollow company, so the two cannot disagree. Unlike the other click
         * builders here, this one takes its vertical from the caller.
         */
        fun trackClickFollowCompany(
            context: Context,
            follow: Boolean,
            adId: String,
            hasExtendedProfile: Boolean,
            vertical: PulseVertical,
        ) = PulseEvent.clickObject(
            context = context,
            intent = if (follow) PulseIntent.Follow else PulseIntent.Unfollow,
            name = if (follow) "Follow company" else "Unfollow company",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Button",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        hasExtendedProfile = hasExtendedProfile,
                    ),
                ),
            ),
        ).withTarget(
            id = "id",
            targetType = "SavedList",
            targetName = "Company profile list",
        ).withVertical(
            vertical,
        ).track()

        /**
         * Sends the click on a job ad's apply button at once. The target is the application url.
         */
        @Suppress("DEPRECATION")
        fun trackClickApplyJob(
            context: Context,
            adId: String,
            url: String,
            hasExtendedProfile: Boolean,
            hasInternalApplication: Boolean,
        ) = PulseEvent.clickObject(
            context = context,
            intent = PulseIntent.Apply,
            name = "Apply for job",
            eventObject = PulseEvent.EventObject(
                id = "apply-for-position",
                type = "UIElement",
                name = "Apply for job",
                elementType = "Button",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        hasExtendedProfile = hasExtendedProfile,
                        jobItem = PulseEvent.Job(hasInternalApplication = hasInternalApplication),
                    ),
                ),
            ),
        ).withTarget(
            id = "apply-for-position",
            targetType = "ExternalContent",
            targetUrl = url,
        ).withVertical(
            PulseVerticalHelper.Vertical.job.value,
        ).track()

        /**
         * adId fills three places: the object id, the ClassifiedAd item and the target id, so the
         * target carries no url. source becomes the provider, and referralCommission is "false".
         * The item's Job is built with its defaults, and the job vertical is fixed.
         */
        fun trackClickViewAggregateJobAtSource(
            context: Context,
            adId: String,
            source: String,
        ) = PulseEvent.clickObject(
            context = context,
            intent = PulseIntent.Open,
            name = "View job ad at source",
            eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        jobItem = PulseEvent.Job(),
                    ),
                ),
            ),
        ).withTarget(
            id = adId,
            targetType = "ExternalContent",
            targetName = "Go to webpage",
            properties = mapOf(
                "referralCommission" to "false",
                "provider" to source,
            ),
        ).withVertical(
            PulseVerticalHelper.Vertical.job.value,
        ).track()

        /**
         * Takes no Context and does not call track(), so the caller must send the returned event.
         * A null objectType falls back to UIElement and a null objectElementType to Link.
         * eventName and objectId stay nullable and pass through as given.
         */
        fun trackViewSuggestion(
            eventName: String?,
            objectName: String,
            objectId: String?,
            objectType: String?,
            objectElementType: String?,
        ) = PulseEvent.viewObject(
            intent = PulseIntent.Show,
            name = eventName,
            eventObject = PulseEvent.EventObject(
                id = objectId,
                type = objectType ?: "UIElement",
                elementType = objectElementType ?: "Link",
                name = objectName,
            ),
        ).withVertical(
            PulseVerticalHelper.Vertical.recommerce.value,
        )

        /**
         * A null targetId becomes an empty-string id and a null targetType becomes Listing, so the
         * target always has both fields. objectType and objectElementType default as in
         * trackViewSuggestion.
         */
        fun trackClickOnExpandSuggestion(
            eventName: String?,
            objectId: String?,
            objectType: String?,
            objectElementType: String?,
            targetType: String?,
            targetId: String?,
        ) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = eventName,
            eventObject = PulseEvent.EventObject(
                id = objectId,
                type = objectType ?: "UIElement",
                elementType = objectElementType ?: "Link",
            ),
        ).withTarget(
            id = targetId ?: "",
            targetType = targetType ?: "Listing",
        ).withVertical(
            PulseVerticalHelper.Vertical.recommerce.value,
        )

        /**
         * objectType plays two roles. As the object type it defaults to ListingItem, but the
         * category is built from objectType or an empty string, so a null type reaches
         * createPulseEventCategory as "" rather than as ListingItem. rank fills the item position
         * unchanged. The target repeats objectId as contentId and always sends category n/a,
         * whatever categories holds.
         */
        fun trackClickOnSuggestionAd(
            categories: List<String> = emptyList(),
            eventName: String?,
            objectId: String,
            objectType: String?,
            objectElementType: String?,
            rank: String?,
            targetName: String?,
            targetType: String?,
            targetId: String,
        ) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = eventName,
            eventObject = PulseEvent.EventObject(
                id = objectId,
                type = objectType ?: "ListingItem",
                elementType = objectElementType ?: "Link",
                itemsList = listOf(
                    PulseEvent.ListingItem(
                        adId = objectId,
                        category = createPulseEventCategory(categories, objectType ?: ""),
                        position = rank,
                    ),
                ),
            ),
        ).withTarget(
            id = targetId,
            targetType = targetType ?: "ClassifiedAd",
            targetName = targetName,
            properties = mapOf(
                "category" to "n/a",
                "contentId" to objectId,
            ),
        ).withVertical(
            PulseVerticalHelper.Vertical.recommerce.value,
        )

        /**
         * The company url becomes the target id, and businessRegistrationProvider is reported as
         * the provider with referralCommission "false". The ad appears only by its id, without
         * hasExtendedProfile.
         */
        fun trackClickVerifiedCompanyUrl(
            url: String,
            adId: String,
            businessRegistrationProvider: String,
        ) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Professional seller details",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Link",
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                    ),
                ),
            ),
        ).withTarget(
            id = url,
            targetType = "ExternalContent",
            targetName = "Go to webpage",
            properties = mapOf(
                "referralCommission" to "false",
                "provider" to businessRegistrationProvider,
            ),
        ).withVertical(
            PulseVerticalHelper.Vertical.recommerce.value,
        )

        /**
         * shopName is interpolated into both the object name and the target name, so shopName X
         * gives Boost - X for each. The ad sits in page as a ClassifiedAd whose Long id is
         * converted to a string, and position goes into properties. withVertical also receives
         * MarketplaceVertical as a second argument alongside the webstore vertical.
         */
        fun trackClickOpenShopProfilePage(
            adId: Long,
            shopName: String,
            position: String,
        ) = PulseEvent.clickObject(
            intent = PulseIntent.View,
            name = "Go to shop profile page",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Button",
                name = "Boost - $shopName",
                page = PulseEvent.ObjectPage(
                    id = adId.toString(),
                    type = "ClassifiedAd",
                ),
                properties = mapOf("position" to position),
            ),
        ).withTarget(
            id = "recommerce_shop:bap_pv05",
            targetType = "Listing",
            targetName = "Boost - $shopName",
        ).withVertical(
            PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            "MarketplaceVertical",
        )

        /**
         * Returns an empty list for a null storeId and otherwise a single tag; for example,
         * storeId 42 gives ["store_id: 42"].
         */
        private fun createTags(storeId: Long?) = buildList {
            if (storeId != null) {
                add("store_id: $storeId")
            }
        }

        /**
         * Builds "vertical > adType[ > category...]". For example, "bap-sell" with ["a", "b"]
         * gives "recommerce > recommerce-sale > a > b". With an empty list the category part is
         * left out, so the result ends with the ad type.
         */
        private fun createPulseEventCategory(
            categoryList: List<String>,
            adType: String,
        ): String {
            // Three parts are appended in order: the vertical, the separator, then the mapped ad
            // type. Both mappings read the raw adType, so neither depends on the other's result.
            return buildString {
                append(mapPulseCategoryVertical(adType))
                append(" > ")
                append(mapAdTypeToPulseTrackingAdType(adType))
                // The guard is needed because joinToString with a prefix returns the prefix alone
                // for an empty list, which would leave a trailing " > ".
                if (categoryList.isNotEmpty()) append(
                    categoryList.joinToString(
                        prefix = " > ",
                        separator = " > ",
                    ),
                )
            }
        }

        /**
         * The listed bap, webstore and recommerce ad types all map to recommerce, so adding a type
         * to either group has the same effect. Any other type, such as job-aggregated, is resolved
         * through PulseVerticalHelper.verticalFromAdType.
         */
        private fun mapPulseCategoryVertical(adType: String): String = when (adType) {
            "bap",
            "bap-wanted",
            "bap-gift-wish",
            "bap-gift-offer",
            "bap-sell",
            "bap-giveaway", "webstore", -> "recommerce"

            "recommerce-sell",
            "recommerce-wanted",
            "recommerce-giveaway", -> "recommerce"

            else -> PulseVerticalHelper.verticalFromAdType(adType).vertical
        }

        /**
         * Folds raw ad types into three tracking names: the wanted and gift-wish types become
         * recommerce-wanted, the webstore and sell types become recommerce-sale, and the giveaway
         * and gift-offer types become recommerce-free. Unlisted types pass through unchanged, so
         * job-aggregated stays job-aggregated. Traced through createPulseEventCategory,
         * bap-gift-offer with categories [x] gives recommerce > recommerce-free > x.
         */
        private fun mapAdTypeToPulseTrackingAdType(adType: String): String = when (adType) {
            "recommerce-wanted",
            "bap-wanted",
            "bap-gift-wish",
            -> "recommerce-wanted"

            "webstore",
            "bap-sell",
            "recommerce-sell",
            -> "recommerce-sale"

            "bap-giveaway",
            "bap-gift-offer",
            "recommerce-giveaway",
            -> "recommerce-free"

            else -> adType
        }
    }

    /**
     * type holds the exact string that both page-view builders write as the listingType property.
     */
    enum class ListingTypes(
        val type: String,
    ) {
        PRIVATE("private"),
        PROFESSIONAL("professional"),
    }
}
