/*
 * Wraps the Material 3 top app bars, showing the title as WarpText in Title3 style and filling in
 * WarpTheme colors unless the caller passes its own. The centered flag picks the center-aligned or
 * start-aligned variant, and every other argument goes unchanged to whichever bar is built.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
public fun WarpTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    centered: Boolean = false,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    topBarColors: TopAppBarColors? = null,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The title is built once as a lambda so both branches draw the same text and style.
    val titleContent: @Composable () -> Unit = {
        WarpText(
            text = title,
            style = WarpTextStyle.Title3,
        )
    }
    // A non-null topBarColors replaces this whole set; otherwise only container, navigation icon,
    // title and action colors come from the theme, and the other slots keep Material defaults.
    val colors = topBarColors ?: TopAppBarDefaults.topAppBarColors(
        containerColor = WarpTheme.colors.background.default,
        navigationIconContentColor = WarpTheme.colors.icon.default,
        titleContentColor = WarpTheme.colors.text.default,
        actionIconContentColor = WarpTheme.colors.icon.default,
    )
    // With the default false, the start-aligned TopAppBar is used; both branches receive identical
    // arguments.
    if (centered) {
        CenterAlignedTopAppBar(
            title = titleContent,
            modifier = modifier,
            navigationIcon = navigationIcon,
            colors = colors,
            scrollBehavior = scrollBehavior,
            actions = actions,
            windowInsets = windowInsets,
        )
    } else {
        TopAppBar(
            title = titleContent,
            modifier = modifier,
            navigationIcon = navigationIcon,
            colors = colors,
            scrollBehavior = scrollBehavior,
            actions = actions,
            windowInsets = windowInsets,
        )
    }
}
