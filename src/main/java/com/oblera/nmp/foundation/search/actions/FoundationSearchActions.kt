/*
 * Default registry of the eight foundation action cells, held in a mutable list.
 */
package com.oblera.nmp.foundation.search.actions

val foundationSearchActions: MutableList<SearchActionCell> = mutableListOf(
    LegalText,
    SaveSearchHintHeader,
    SaveSearchHintFooter,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    Ajour,
    MaxPageReached
)
