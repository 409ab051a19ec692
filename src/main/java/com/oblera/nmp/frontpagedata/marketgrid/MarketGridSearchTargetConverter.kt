/*
 * Maps a possibly null search-target DTO to the domain MarketSearchTarget, with null giving an
 * empty key and no params.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.oblera.nmp.frontpagedomain.models.MarketSearchTarget

internal class MarketGridSearchTargetConverter {
    fun searchTargetFromDto(searchTargetDto: MarketGridSearchTargetDto?): MarketSearchTarget {
        return if (searchTargetDto == null) {
            MarketSearchTarget(
                searchKey = "",
                searchParams = emptyMap()
            )
        } else {
            searchTargetDto.run {
                // For a duplicate key, associate keeps the last pair's values, so [a:[1], a:[2]]
                // gives {a=[2]}, while keys stay in first-seen order.
                val searchParameters: Map<String, List<String>> =
                    this.searchParameters.associate { paramDto ->
                        paramDto.searchParamKey to paramDto.searchParamValues
                    }

                MarketSearchTarget(
                    searchKey = searchKey,
                    searchParams = searchParameters
                )
            }
        }
    }
}
