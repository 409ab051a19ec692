package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Price

class DiscoveryPriceConverter {

    /**
     * A null price gives null. Otherwise value, from, to and total are copied unchanged.
     */
    fun toFrontPagePrice(price: com.oblera.nmp.frontpage.data.recommendations.dtos.Price?): Price? {
        return price?.let {
            Price(
                value = it.value,
                from = it.from,
                to = it.to,
                total = it.total
            )
        }
    }
}
