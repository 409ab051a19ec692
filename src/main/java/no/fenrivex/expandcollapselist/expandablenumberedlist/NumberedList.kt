package no.fenrivex.expandcollapselist.expandablenumberedlist

/**
 * A heading over numbered items, each with a title, a body and links; [type] picks the
 * illustration beside the heading.
 */
data class NumberedList(
    val type: NumberedListType?,
    val header: String,
    val items: List<NumberedListItem>,
)

data class NumberedListItem(
    val title: String,
    val body: String,
    val links: List<NumberedListItemLink>?,
)

data class NumberedListItemLink(
    val linkText: String,
    val linkUrl: String,
)

enum class NumberedListType {
    CAT,
    DOG,
}
