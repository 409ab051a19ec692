/*
 * Turns a recommendations result into the state the recommendations section renders. Generic and
 * HTTP errors become an error state carrying the error or the status code. An IO error hides the
 * section. Success becomes a success state in which a missing personal flag counts as false and ad
 * items receive advertising data.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.recommendations.Recommendation
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationAppNexus
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationExternal
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsSuccess

class RecommendationsViewStateMapper {

    fun map(
        recommendationsResult: RecommendationsResult,
        advertisingObjectData: List<AdvertisingData>?
    ): RecommendationsViewState = when (recommendationsResult) {
        is RecommendationsGenericError -> {
            RecommendationsViewState.RecommendationsErrorViewState(recommendationsResult.error)
        }
        is RecommendationsHttpError -> {
            RecommendationsViewState.RecommendationsErrorViewState(recommendationsResult.errorCode)
        }
        is RecommendationsIoError -> {
            // An IO error shows no error message; the section is hidden instead.
            RecommendationsViewState.RecommendationsHiddenState
        }
        is RecommendationsSuccess -> {
            RecommendationsViewState.RecommendationsSuccessViewState(
                isPersonalRecommendations = recommendationsResult.isPersonal ?: false,
                items = insertAdvertising(recommendationsResult.items, advertisingObjectData)
            )
        }
    }

    private fun insertAdvertising(recommendations: List<Recommendation>, advertisingObjectData: List<AdvertisingData>?): List<Recommendation> {
        // Null or empty advertising data returns the list unchanged. Ad items then keep whatever
        // advertising data they already carried.
        if (advertisingObjectData.isNullOrEmpty()) {
         return recommendations
        }
        val processed = mutableListOf<Recommendation>()
        // map is used only to walk the list; its result is discarded. Each input adds exactly one
        // item to processed, so the order and count are kept.
        recommendations.map {
            when (it) {
                is RecommendationAppNexus -> {
                    // Every ad item receives the same first entry. For example, two ad items and
                    // three entries both get entry one.
                    processed.add(
                        it.copy(advertisingData = advertisingObjectData.firstOrNull())
                    )
                }
                is RecommendationExternal, is RecommendationNmp -> processed.add(it)
            }
        }

        return processed
    }
}
