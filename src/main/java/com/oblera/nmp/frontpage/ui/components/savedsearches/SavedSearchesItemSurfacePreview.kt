/*
 * Draws the inspection-mode item preview on a Surface filled with WarpTheme's default background
 * colour, so the item appears against the themed background.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun SavedSearchesItemSurfacePreview() {
    Surface(
        color = WarpTheme.colors.background.default
    ) {
        SavedSearchesItemInspectionPreview()
    }
}
