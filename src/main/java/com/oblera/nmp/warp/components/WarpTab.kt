/*
 * Builds a tab strip. WarpTabRow picks Material's fixed or scrollable tab row and supplies a
 * shared underline and divider in theme colours, and WarpTab draws each tab's label. The row does
 * not track selection itself, so the caller must pass the same index to the row and the matching
 * selected flag to each tab.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A row of WarpTabs; the tab at [selectedTabIndex] is underlined. A [scrollable] row keeps each
 * tab's own width and scrolls, otherwise the tabs share the width.
 */
@Composable
fun WarpTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    scrollable: Boolean = false,
    tabs: @Composable () -> Unit,
) {
    // The underline is drawn only when selectedTabIndex is a valid position. An index of -1, or
    // one past the last tab, therefore shows no underline instead of throwing at
    // positions[selectedTabIndex].
    val indicator: @Composable (List<TabPosition>) -> Unit = { positions ->
        if (selectedTabIndex in positions.indices) {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(positions[selectedTabIndex]),
                height = WarpTheme.dimensions.borderWidth2,
                color = WarpTheme.colors.border.selected,
            )
        }
    }
    val divider: @Composable () -> Unit = {
        HorizontalDivider(color = WarpTheme.colors.border.default)
    }
    // Both branches receive the same indicator and divider, so changing scrollable affects only
    // how the tabs are laid out.
    if (scrollable) {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier,
            containerColor = WarpTheme.colors.background.default,
            indicator = indicator,
            divider = divider,
            tabs = tabs,
        )
    } else {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier,
            containerColor = WarpTheme.colors.background.default,
            indicator = indicator,
            divider = divider,
            tabs = tabs,
        )
    }
}

/**
 * One tab of a WarpTabRow, with its [text] and an optional [icon] above it.
 */
@Composable
fun WarpTab(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    text: String,
    icon: (@Composable () -> Unit)? = null,
) {
    // The label colour is set on WarpText directly and also passed as content colours, so an icon
    // in the icon slot follows the same selected and unselected colours.
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        icon = icon,
        text = {
            WarpText(
                text = text,
                color = if (selected) WarpTheme.colors.text.link else WarpTheme.colors.text.subtle,
                style = WarpTextStyle.BodyStrong,
            )
        },
        selectedContentColor = WarpTheme.colors.text.link,
        unselectedContentColor = WarpTheme.colors.text.subtle,
    )
}
