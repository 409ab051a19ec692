package no.fenrivex.favorites.data

/**
 * The kinds of item a favorite can point to, with the type name the favorites service uses.
 */
enum class FavoriteItemType(val serverType: String) {
    AD("ad"),
    HOTEL("hotel"),
}
