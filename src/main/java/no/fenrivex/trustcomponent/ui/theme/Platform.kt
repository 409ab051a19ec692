/*
 * Lists the two platforms, FINN and BLOCKET, as a closed set of choices.
 */
package no.fenrivex.trustcomponent.ui.theme

enum class Platform {
    FINN,
    BLOCKET
}
