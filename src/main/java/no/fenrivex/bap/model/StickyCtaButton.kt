package no.fenrivex.bap.model

/**
 * The contact button pinned to the bottom of the item page, shown once the page's own contact
 * button has scrolled away. animate tells whether it slides in.
 */
sealed interface StickyCtaButton {
    data object Inactive : StickyCtaButton

    data class Active(val animate: Boolean) : StickyCtaButton
}
