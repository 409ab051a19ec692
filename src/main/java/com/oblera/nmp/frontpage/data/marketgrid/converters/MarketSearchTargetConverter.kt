/*
 * Converts a search target DTO into a MarketSearchTarget, keeping it only when searchKey is
 * non-blank. mapSearchParameters flattens the parameters into a key-to-values map.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketSearchParameterDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketSearchTargetDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketSearchTarget

@StabilityInferred(parameters = 0)
class MarketSearchTargetConverter(
    private val logger: NmpLogWrapper,
) {

    internal fun searchTargetFromDto(searchTargetDto: MarketSearchTargetDto?): MarketSearchTarget? {
        if (searchTargetDto == null) return null

        return if (searchTargetDto.searchKey.isNullOrBlank()) {
            logger.e(TAG, Exception("Missing searchKey in MarketSearchTargetDto: skipping search Target"))
            null
        } else {
            MarketSearchTarget(
                searchKey = searchTargetDto.searchKey,
                searchParams = mapSearchParameters(searchTargetDto.searchParameters),
            )
        }
    }

    internal fun mapSearchParameters(searchParameters: List<MarketSearchParameterDto>?): Map<String, List<String>>? {
        if (searchParameters == null) return null

        // Entries with a null or blank key, or a null or empty value list, are skipped. If a key
        // repeats, toMap keeps the last entry's values.
        return searchParameters.mapNotNull { element ->
            val key = element.searchParamKey?.takeUnless { it.isBlank() }
            val paramValues = element.searchParamValues?.takeUnless { it.isEmpty() }

            if (key != null && paramValues != null) {
                key to paramValues
            } else {
                null
            }
        }.toMap().takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val TAG = "MarketSearchTargetConverter"
    }
}
