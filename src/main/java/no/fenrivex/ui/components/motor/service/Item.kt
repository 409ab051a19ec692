package no.fenrivex.ui.components.motor.service

import androidx.annotation.DrawableRes
import no.fenrivex.ui.components.R

/**
 * One safety element of a vehicle ad (service history, right to exchange, warranty and so on):
 * its kind, title and text, and the links under it.
 */
data class Item(
    val type: ItemType,
    val title: String?,
    val description: String?,
    val link: Link? = null,
    val topLink: Link? = null,
) {
    @get:DrawableRes
    val iconId: Int
        get() = type.icon
}

/** A link of a safety element: the button's title and the address it opens. */
data class Link(
    val title: String,
    val url: String,
)

/** The kinds of safety elements, each with its icon. */
enum class ItemType(@DrawableRes val icon: Int) {
    SERVICE(R.drawable.ic_safety_element),
    BYTTERETT(R.drawable.ic_safety_element),
    GARANTI(R.drawable.ic_safety_element),
    MEDLEM(R.drawable.ic_safety_element),
    NBF(R.drawable.ic_safety_element),
    NOTNBF(R.drawable.ic_safety_element),
    PROGRAMBIL(R.drawable.ic_safety_element),
    TILSTAND(R.drawable.ic_safety_element),
}
