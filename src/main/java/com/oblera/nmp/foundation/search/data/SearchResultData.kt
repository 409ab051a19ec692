package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.productsalesdata.CampaignResult
import no.ralrizo.search.quest.SearchResult

/**
 * TODO: Why is this in the data namespace?
 */

data class SearchResultData(
    val result: SearchResult,
    val promotedResult: CampaignResult?,
    val bannerCells: List<BannerCell>?,
    val intervalList: List<Int>,
    val searchTimestamp: Long,
    val bannerConfig: PlacementConfigModel?,
)
