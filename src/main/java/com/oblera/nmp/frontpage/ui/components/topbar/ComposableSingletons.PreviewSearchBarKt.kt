/*
 * Supplies composable lambdas for a search bar preview: searchBarPreview wraps searchBarContent in
 * a full-width Surface on the theme's default background.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Passes an empty handler, so any UI events from the bar are dropped.
 */
internal val searchBarContent: @Composable () -> Unit = {
    SearchBar({})
}

internal val searchBarPreview: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = WarpTheme.colors.background.default,
        content = searchBarContent,
    )
}
