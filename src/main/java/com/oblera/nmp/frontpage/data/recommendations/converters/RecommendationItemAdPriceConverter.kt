package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdPriceDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice

/**
 * A null price gives null; otherwise value, from, to and total are copied unchanged.
 */
class RecommendationItemAdPriceConverter {
    fun toRecommendationNmpPrice(price: RecommendationItemAdPriceDto?): RecommendationNmpPrice? =
        price?.let {
            RecommendationNmpPrice(
                value = it.value,
                from = it.from,
                to = it.to,
                total = it.total,
            )
        }
}
