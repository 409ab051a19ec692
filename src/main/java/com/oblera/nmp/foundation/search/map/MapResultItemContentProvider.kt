package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.ui.cell.Cell

/**
 * Draws a vertical's result item in the map's result pager.
 */
interface MapResultItemContentProvider {
    @Composable
    fun GetMapLayout(data: Cell, onClick: () -> Unit)
}
