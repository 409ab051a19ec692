package com.oblera.nmp.mobility.landingpage.domain.mappers

import com.oblera.nmp.mobility.landingpage.api.Categories
import com.oblera.nmp.mobility.landingpage.api.Collections
import com.oblera.nmp.mobility.landingpage.api.LastSearches
import com.oblera.nmp.mobility.landingpage.api.Recommendations
import com.oblera.nmp.mobility.landingpage.api.SearchParam
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.MobilitySearchParams
import com.oblera.nmp.mobility.landingpage.domain.models.PulseTracking

/**
 * Maps the landing page response to its domain models. A section's tracking event is the payload
 * sent when it is clicked.
 */
internal object MobilityLandingPageMapper {

    /**
     * The category link is taken from webViewLink; hits is passed on as given.
     */
    fun toDomain(categories: Categories) = MobilityLandingPageCategory(
        header = categories.header,
        items = categories.items?.map {
            MobilityCategory(
                title = it.title,
                hits = it.hits,
                searchKey = it.searchKey,
                params = it.params?.let(::toDomainParams),
                link = it.webViewLink,
                trackingEvent = it.trackingEvent?.let { event -> PulseTracking(click = event) },
            )
        },
    )

    fun toDomain(collections: Collections) = MobilityLandingPageCollection(
        header = collections.header,
        items = collections.items?.map {
            // Collections read their parameters from searchParams, not from params.
            MobilityCollection(
                title = it.title,
                hits = it.hits,
                imageUrl = it.imageUrl,
                searchKey = it.searchKey,
                params = it.searchParams?.let(::toDomainParams),
                id = it.id,
                subVertical = it.subVertical,
                trackingEvent = it.trackingEvent?.let { event -> PulseTracking(click = event) },
            )
        },
    )

    /**
     * Every value of a repeated key becomes its own parameter.
     */
    fun toDomain(lastSearches: LastSearches) = MobilityLandingPageLastSearch(
        header = lastSearches.header,
        items = lastSearches.items?.map {
            // hits is turned into a string, and a null count stays null. A key with values [a, b]
            // yields two parameters, key=a and key=b; a key with an empty value list yields none.
            MobilityLastSearch(
                description = it.description,
                hits = it.hits?.toString(),
                searchKey = it.searchKey,
                params = it.params?.flatMap { (key, values) -> values.map { value -> MobilitySearchParams(key, value) } },
                trackingEvent = it.trackingEvent?.let { event -> PulseTracking(click = event) },
            )
        },
    )

    fun toDomain(recommendations: Recommendations) = MobilityLandingPageRecommendation(
        header = recommendations.header,
        items = recommendations.items?.map {
            // metadata becomes metaDataHint, tracking keeps both the view and the click payload,
            // and trackingContext is copied from the section.
            MobilityRecommendation(
                itemId = it.itemId,
                title = it.title,
                metaDataHint = it.metadata,
                type = it.type,
                price = it.price,
                imageUrl = it.imageUrl,
                tracking = it.tracking?.let { tracking -> PulseTracking(view = tracking.view, click = tracking.click) },
            )
        },
        trackingContext = recommendations.trackingContext,
    )

    /**
     * Wraps a bare view payload; the click field keeps its default.
     */
    fun mapViewEventToPulseTracking(viewEvent: Map<String, Any>) = PulseTracking(view = viewEvent)

    /**
     * Parameters without a key or a value are dropped.
     */
    private fun toDomainParams(params: List<SearchParam>): List<MobilitySearchParams> =
        params.mapNotNull { param ->
            val key = param.key ?: return@mapNotNull null
            // A param with key price and a null value is dropped, and so is one with a null key;
            // there is no blank-string check, so empty strings pass.
            val value = param.value ?: return@mapNotNull null
            MobilitySearchParams(key, value)
        }
}
