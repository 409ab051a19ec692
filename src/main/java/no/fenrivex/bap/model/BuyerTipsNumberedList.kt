package no.fenrivex.bap.model

/**
 * The buyer's tips as a numbered list, with the illustration its type picks.
 */
data class BuyerTipsNumberedList(
    val type: NumberedListType?,
    val items: List<NumberedListItem>,
    val header: String,
)

enum class NumberedListType {
    CAT,
    DOG,
}

data class NumberedListItem(
    val title: String,
    val body: String,
    val links: List<NumberedListItemLink>?,
)

data class NumberedListItemLink(
    val linkText: String,
    val linkUrl: String,
)
