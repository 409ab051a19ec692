/*
 * Maps a search target DTO to a MarketSearchTarget, turning its parameter list into a map keyed by
 * parameter key.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketSearchTarget

public class MarketSearchTargetConverter {
    fun searchTargetFromDto(searchTargetDto: MarketSearchTargetDto?): MarketSearchTarget? {
        return searchTargetDto?.let {
            MarketSearchTarget(
                searchKey = searchTargetDto.searchKey,
                searchParams = searchTargetDto.searchParameters.orEmpty().associate { marketSearchParamDto ->
                    marketSearchParamDto.searchParamKey to marketSearchParamDto.searchParamValues
                },
            )
        }
    }
}
