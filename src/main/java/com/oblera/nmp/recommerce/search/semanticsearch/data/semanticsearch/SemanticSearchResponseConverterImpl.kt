/*
 * Maps a deserialized search response into a SemanticSearchResultModel in one pass: the hit count
 * comes from metadata, each doc becomes an item model, and the related-searches model is fixed and
 * hidden; no state is kept.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel
import no.fenrivex.formatting.currency.formatBrandCurrency

class SemanticSearchResponseConverterImpl : SemanticSearchResponseConverter {
    override fun convertToSemanticSearchModel(semanticSearchResponse: SemanticSearchResultsResponse): SemanticSearchResultModel {
        // Absent meta or numResults yields 0 hits and absent docs yield an empty list, so neither
        // is null.
        return SemanticSearchResultModel(
            numberOfHits = semanticSearchResponse.meta?.numResults ?: 0,
            semanticSearchResults =
                semanticSearchResponse.docs?.map {
                    // Price text uses the formatted amount, else tradeType; labels stay null when
                    // the doc has none.
                    SemanticSearchResultItemModel(
                        priceInfo = it.price?.amount?.let { formatBrandCurrency(it) } ?: it.tradeType.orEmpty(),
                        id = it.id,
                        heading = it.heading,
                        imageUrl = it.image?.url,
                        imageWidth = it.image?.width,
                        imageHeight = it.image?.height,
                        flags = it.flags,
                        labels = it.labels?.map { LabelModel(it.id, it.type) },
                    )
                } ?: emptyList(),
            // Only the second and third arguments are set; the rest keep their defaults
            relatedSearchSuggestionsModel = RelatedSearchSuggestionsModel(suggestionType = "", shouldDisplay = false),
        )
    }
}
