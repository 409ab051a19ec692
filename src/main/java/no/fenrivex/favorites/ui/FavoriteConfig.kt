package no.fenrivex.favorites.ui

/**
 * The item a large favorite button stands for: its id and its favorites item type.
 */
data class FavoriteConfig(
    val id: Long,
    val itemType: String,
)
