/*
 * Wraps a search result as SearchResults for recommerce listings, adding top banners, a
 * refurbished-electronics response and related-search suggestions. The secondary constructor
 * derives hit count, paging, title and search key from the result's metadata and hands the parent
 * a doc-free copy as the filter result. Entries become cells only when they are BapResultEntry,
 * and paid promotion types reduce to one tag for top premium positions.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.productsalesdata.CampaignResult
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel
import no.fenrivex.searchui.cell.BapCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.BapResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

public class RecommerceSearchResultsImpl(
    intervalList: List<Int>,
    hits: Int,
    hasNext: Boolean,
    filterResult: SearchResult,
    title: String,
    searchKey: SearchKey,
    searchTimestamp: Long,
    metadata: MetaData,
    private val promotedResult: CampaignResult?,
    private val result: SearchResult,
    bannerCells: List<BannerCell>?,
    public val topBannerCells: List<BannerCell>?,
    public val electronicsResponse: RefurbishedElectronicsResponse?,
    public val relatedSearchSuggestionsModel: RelatedSearchSuggestionsModel?,
) : SearchResults(
    intervalList,
    hits,
    hasNext,
    filterResult,
    title,
    searchKey,
    searchTimestamp,
    metadata,
    promotedResult,
    null,
    result,
    bannerCells,
) {

    /**
     * Derives the primary fields from result.metadata. hasNext is true whenever the current page
     * differs from the last, so current 2 with last 5 gives true, and 5 of 5 gives false. The
     * filter result is a copy of result with docs emptied, so it keeps metadata without entries. A
     * null bannerConfig yields an empty topBannerCells list, never null. searchTimestamp defaults
     * to the moment of construction.
     */
    public constructor(
        result: SearchResult,
        promotedResult: CampaignResult?,
        electronicsResponse: RefurbishedElectronicsResponse?,
        relatedSearchSuggestionsModel: RelatedSearchSuggestionsModel?,
        bannerCells: List<BannerCell>?,
        intervalList: List<Int>,
        searchTimestamp: Long = System.currentTimeMillis(),
        bannerConfig: PlacementConfigModel?,
    ) : this(
        intervalList = intervalList,
        hits = result.metadata.resultSize.groupCount.toInt(),
        hasNext = result.metadata.paging.current != result.metadata.paging.last,
        filterResult = result.copy(
            docs = emptyList(),
        ),
        title = result.metadata.descriptions.title,
        searchKey = result.metadata.searchKey,
        searchTimestamp = searchTimestamp,
        metadata = result.metadata,
        promotedResult = promotedResult,
        result = result,
        bannerCells = bannerCells,
        // Top banners are built from the TOP placements of the banner config
        topBannerCells = (bannerConfig?.getPlacements(PlacementType.TOP) ?: emptyList())
            .map { BannerCell(it) },
        electronicsResponse = electronicsResponse,
        relatedSearchSuggestionsModel = relatedSearchSuggestionsModel,
    )

    /**
     * Returns "fus" as the only possible type, and only when isTopPremiumPosition holds for adId;
     * otherwise it returns an empty list.
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        val types = mutableListOf<String>()
        if (isTopPremiumPosition(adId)) {
            types.add("fus")
        }
        return types
    }

    /**
     * Only BapResultEntry yields a cell; any other entry type maps to null. searchKey and
     * promotedLabel are not used here.
     */
    override fun resultEntryToCell(
        resultEntry: ResultEntry,
        searchKey: SearchKey,
        promoted: Boolean,
        promotedLabel: String?,
    ): Cell? {
        return when (resultEntry) {
            is BapResultEntry -> BapCell(
                resultEntry = resultEntry,
                isPromoted = promoted,
            )

            else -> null
        }
    }

}
