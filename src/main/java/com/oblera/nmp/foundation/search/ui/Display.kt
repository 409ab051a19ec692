/*
 * Chooses whether search results are laid out as a list or a grid.
 */
package com.oblera.nmp.foundation.search.ui

enum class Display {
    LIST,
    GRID
}
