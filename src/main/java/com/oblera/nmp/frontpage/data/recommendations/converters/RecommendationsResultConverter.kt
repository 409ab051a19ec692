/*
 * Builds a RecommendationsSuccess from the results DTO by sending each item, by its DTO subtype,
 * to the matching converter and dropping unsupported items and any null result. An empty mapped
 * list is turned into null, so one check covers both missing and empty items. Consistency problems
 * are then logged without stopping the conversion. The success object gets an empty list in that
 * case, a tracking context without null values, and isPersonal passed through unchanged.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemCrossbrandDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemExternalDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemNativeDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsResultDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.UnsupportedRecommendationItemDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import no.fenrivex.kotlinext.isNotNullOrEmpty

class RecommendationsResultConverter(
    private val itemExternalConverter: RecommendationItemExternalConverter,
    private val itemAdConverter: RecommendationItemAdConverter,
    private val itemCrossbrandConverter: RecommendationItemCrossbrandConverter,
    private val itemNativeConverter: RecommendationItemNativeConverter,
    private val logger: NmpLogWrapper
) {

    fun toRecommendationsSuccess(recommendationsResultDto: RecommendationsResultDto): RecommendationsSuccess {
        logger.dLocalOnly(
            "RecommendationsResultConverter",
            "toRecommendationsSuccess... isPersonal = ${recommendationsResultDto.isPersonal}, hasConsent = ${recommendationsResultDto.hasConsent}"
        )

        // mapNotNull drops every item whose branch yields null, so the resulting list can be
        // shorter than the DTO's items.
        val orchestratedContents: List<OrchestratedContent>? = recommendationsResultDto.items?.mapNotNull { item ->
            when (item) {
                is RecommendationItemExternalDto -> {
                    itemExternalConverter.toRecommendationExternalItem(item)
                }
                is RecommendationItemNativeDto -> {
                    // This branch calls toBannerInlineItem without the item, so no field of the
                    // native DTO reaches the result.
                    itemNativeConverter.toBannerInlineItem()
                }
                is RecommendationItemCrossbrandDto -> {
                    itemCrossbrandConverter.toRecommendationCrossbrandItem(item)
                }
                is RecommendationItemAdDto -> {
                    itemAdConverter.toRecommendationNmpItem(item)
                }
                is UnsupportedRecommendationItemDto -> {
                    logger.d(
                        "RecommendationsResultConverter",
                        "toRecommendationsSuccess:: filtering out UnsupportedRecommendationItemDto"
                    )
                    // Filter out unsupported items
                    null
                }
            }
        }?.run {
            // An empty list becomes null here; for example, items made only of unsupported entries
            // map to an empty list and then to null, which the inconsistency check reports and the
            // success object receives as an empty list.
            if (!isNullOrEmpty()) this else null
        }

        checkForInconsistenciesAndLog(recommendationsResultDto, orchestratedContents.isNullOrEmpty())

        return RecommendationsSuccess(
            items = orchestratedContents ?: emptyList(),
            // Null values carry nothing for tracking and are left out.
            trackingContext = recommendationsResultDto.trackingContext?.let { context ->
                buildMap { context.forEach { (key, value) -> if (value != null) put(key, value) } }
            },
            isPersonal = recommendationsResultDto.isPersonal
        )
    }

    /**
     * Logs two conditions as errors wrapped in an Exception without throwing: a missing or empty
     * item list, and a result marked not personal while consent is true. A null isPersonal or
     * hasConsent triggers neither condition.
     */
    fun checkForInconsistenciesAndLog(
        recommendationsResultDto: RecommendationsResultDto,
        recommendationItemsListIsNullOrEmpty: Boolean
    ) {
        if (recommendationItemsListIsNullOrEmpty) {
            logger.e(
                this,
                Exception("RecommendationsResultConverter::toRecommendationsSuccess::recommendations items list is NULL or EMPTY!")
            )
        }

        if (recommendationsResultDto.isPersonal == false && recommendationsResultDto.hasConsent == true) {
            logger.e(
                this,
                Exception("RecommendationsResultConverter::toRecommendationsSuccess::user getting NON recommended content when consent is TRUE!")
            )
        }
    }
}
