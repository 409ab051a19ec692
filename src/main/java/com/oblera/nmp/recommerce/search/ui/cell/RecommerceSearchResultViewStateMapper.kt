/*
 * Converts two kinds of search result into the same RecommerceSearchResultItemViewState, so one
 * cell can show either kind. The regular path copies most fields and turns the image, labels and
 * extras into cell view-state types. The semantic path fills fewer fields and sets fixed values
 * for the rest. The class keeps no state, so the methods can be called in any order.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultItemModel
import no.fenrivex.android.track.PulseVerticalHelper
import no.ralrizo.search.quest.resultitem.util.LabelType

/**
 * Maps both regular search results and semantic search results to a common cell view state.
 */
class RecommerceSearchResultViewStateMapper {

    /**
     * For regular results, the price text is the first info item, or an empty string when the list
     * is null or empty. The vertical is derived from the item's main search key.
     */
    internal fun mapSearchResultComposeItem(
        searchResultComposeItem: SearchResultComposeItem
    ): RecommerceSearchResultItemViewState =
        RecommerceSearchResultItemViewState(
            adId = searchResultComposeItem.adId.toString(),
            pulseVertical = PulseVerticalHelper.verticalFromSearchKey(
                searchResultComposeItem.mainSearchKey
            ),
            priceInfo = searchResultComposeItem.infoItems?.firstOrNull() ?: "",
            isPromoted = searchResultComposeItem.isPromoted,
            heading = searchResultComposeItem.heading,
            location = searchResultComposeItem.location,
            mainImageViewState = searchResultComposeItem.mainImage?.let {
                // This is built only when a main image exists; otherwise the cell gets a null main
                // image.
                ImageViewState(
                    url = it.url,
                    path = it.path,
                    height = it.height,
                    width = it.width
                )
            },
            secondaryImageUrls = searchResultComposeItem.imageUrls,
            timestamp = searchResultComposeItem.timestamp,
            flags = searchResultComposeItem.flags,
            styling = searchResultComposeItem.styling,
            author = searchResultComposeItem.author,
            labels = searchResultComposeItem.labels?.map { label ->
                when (label.type) {
                    // PRIMARY labels become primary labels and every other type becomes secondary.
                    // A null label list stays null.
                    LabelType.PRIMARY -> PrimaryLabelViewState(
                        id = label.id,
                        text = label.text
                    )

                    else -> SecondaryLabelViewState(id = label.id, text = label.text)
                }
            },
            ribbon = searchResultComposeItem.ribbon,
            extras = searchResultComposeItem.extras.map { extras ->
                ExtraViewState(
                    id = extras.id,
                    label = extras.label,
                    values = extras.values
                )
            }
        )

    /**
     * Semantic results are never promoted, always use the recommerce root vertical and get no
     * labels. Their list position becomes the rank. A missing image URL becomes an empty string,
     * so a main image state is always built.
     */
    internal fun mapSemanticSearchResult(
        index: Int,
        semanticSearchResultItem: SemanticSearchResultItemModel
    ): RecommerceSearchResultItemViewState =
        RecommerceSearchResultItemViewState(
            adId = semanticSearchResultItem.id,
            pulseVertical = PulseVerticalHelper.Recommerce.root,
            priceInfo = semanticSearchResultItem.priceInfo,
            isPromoted = false,
            heading = semanticSearchResultItem.heading,
            mainImageViewState = ImageViewState(
                url = semanticSearchResultItem.imageUrl ?: "",
                height = semanticSearchResultItem.imageHeight,
                width = semanticSearchResultItem.imageWidth
            ),
            flags = semanticSearchResultItem.flags,
            labels = emptyList(),
            rank = index
        )
}
