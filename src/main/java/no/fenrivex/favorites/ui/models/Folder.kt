package no.fenrivex.favorites.ui.models

/**
 * A favorites folder in the add-to-favorites sheet, with whether the item is already in it.
 */
data class Folder(
    val id: Long,
    val name: String,
    val isSelected: Boolean,
    val imageUrl: String?,
) {
    /** The text the sheet's search matches against. */
    val filterableString: String
        get() = name
}
