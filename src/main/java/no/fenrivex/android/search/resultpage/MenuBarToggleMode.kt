/*
 * Result page display modes, which the presenter maps to bit flags.
 */
package no.fenrivex.android.search.resultpage

enum class MenuBarToggleMode {
    LIST,
    GRID,
    CARD,
    MAP
}
