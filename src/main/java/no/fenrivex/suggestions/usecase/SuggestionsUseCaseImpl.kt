/*
 * Maps the repository's Either reply for the item-page placement to SuggestionsData; a failure, or
 * a reply with no section holding ads, gives NoActiveContent.
 */
package no.fenrivex.suggestions.usecase

import arrow.core.Either
import no.fenrivex.suggestions.model.SuggestionsData
import no.fenrivex.suggestions.repository.SuggestionsRepository

class SuggestionsUseCaseImpl(
    private val suggestionsRepository: SuggestionsRepository,
) : SuggestionsUseCase {

    override suspend fun getAds(itemId: Int): SuggestionsData =
        when (val response = suggestionsRepository.getAdSuggestions(itemId, PLACEMENT_ITEM_PAGE)) {
            is Either.Left -> SuggestionsData.NoActiveContent
            is Either.Right -> {
                // Sections without ads are left out.
                val sections = response.value.suggestions.filter { it.items.isNotEmpty() }
                if (sections.isEmpty()) {
                    SuggestionsData.NoActiveContent
                } else {
                    // associateBy keeps reply order and lets a repeated id keep its last section:
                    // ids a, b, a give keys a, b, with a holding the second section.
                    SuggestionsData.ActiveContent(sections.associateBy { it.id })
                }
            }
        }

    private companion object {
        const val PLACEMENT_ITEM_PAGE = "item-page"
    }
}
