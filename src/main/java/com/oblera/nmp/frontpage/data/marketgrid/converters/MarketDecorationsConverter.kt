package com.oblera.nmp.frontpage.data.marketgrid.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration

/**
 * Maps the icon attributes of a market to decorations. Only "external" is known; anything else is
 * logged and skipped. Null input gives null.
 */
class MarketDecorationsConverter(
    private val logger: NmpLogWrapper,
) {
    fun convert(attributes: List<String>?): List<MarketDecoration>? =
        attributes?.mapNotNull { attribute ->
            when (attribute) {
                "external" -> MarketDecoration.EXTERNAL
                else -> {
                    logger.e(TAG, Exception("convert::unknown attribute \"$attribute\" received, skipping it"))
                    null
                }
            }
        }

    private companion object {
        const val TAG = "MarketDecorationsConverter"
    }
}
