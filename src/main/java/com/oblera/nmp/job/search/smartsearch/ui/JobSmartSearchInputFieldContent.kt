/*
 * Supplies a send icon as a RowScope composable lambda, so it can fill a row-shaped content slot
 * such as a button's.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The size comes from the theme's small icon dimension, so it follows theme changes.
 */
internal val sendIconContent: @Composable RowScope.() -> Unit = {
    WarpIcon(
        modifier = Modifier.size(WarpTheme.dimensions.icon.small),
        icon = WarpIconResources.send,
    )
}
