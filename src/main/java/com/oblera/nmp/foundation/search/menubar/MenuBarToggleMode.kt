/*
 * The four display modes a result page's menu bar can toggle between.
 */
package com.oblera.nmp.foundation.search.menubar

enum class MenuBarToggleMode {
    LIST,
    GRID,
    CARD,
    MAP
}
