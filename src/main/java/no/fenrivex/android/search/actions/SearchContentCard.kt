package no.fenrivex.android.search.actions

// View type and item id are one below RatingFeedback's.
object SearchContentCard : SearchActionCell(
    RatingFeedback.viewType-1,
    RatingFeedback.itemId -1L,
    position = SearchActionPosition.Index(10)
)
