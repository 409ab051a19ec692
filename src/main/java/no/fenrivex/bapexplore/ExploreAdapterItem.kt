/*
 * Holds the three row types the explore list can show: a category grid, a recommendations header
 * and a promo card.
 */
package no.fenrivex.bapexplore

import no.fenrivex.promotions.contentcard.ContentCard
import no.ralrizo.search.quest.filter.FilterItem

sealed interface ExploreAdapterItem {
    data class CategoryGrid(val filters: List<FilterItem>) : ExploreAdapterItem
    data class RecommendationsHeader(val isPersonal: Boolean) : ExploreAdapterItem
    data class Promo(val contentCard: ContentCard) : ExploreAdapterItem
}
