package no.fenrivex.mypage

/**
 * The id of an item on My page or on the settings page.
 */
interface ItemId {
    val id: String
}
