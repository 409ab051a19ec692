/*
 * Renders a scrollable row of tabs whose labels come from string resources. The selected tab gets
 * a thin underline, and the row has no divider. This code holds no selection state: a click only
 * reports the tapped tab through onItemClicked. The caller must pass back the matching index as
 * selectedTab for the highlight and indicator to move.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.overview.model.Tab as OverviewTab
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Tabs(
    modifier: Modifier = Modifier,
    onItemClicked: (OverviewTab) -> Unit,
    tabs: ImmutableList<OverviewTab>,
    selectedTab: Int,
) {
    // selectedTab should be a valid index into tabs, because both the indicator's offset and each
    // tab's selected state are taken from it.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTab,
        modifier = modifier,
        scrollState = rememberScrollState(),
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
        edgePadding = 0.dp,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTab),
                height = WarpTheme.dimensions.borderWidth2,
                color = WarpTheme.colors.icon.default,
            )
        },
        divider = {},
    ) {
        // Tabs are laid out in list order, so this index is the value that selectedTab is compared
        // against.
        tabs.forEachIndexed { index, item ->
            Tab(
                selected = selectedTab == index,
                onClick = { onItemClicked(item) },
                modifier =  Modifier,
                text = {
                    WarpText(
                        text = stringResource(item.label),
                        modifier = Modifier,
                        style = WarpTextStyle.CaptionStrong,
                    )
                }
            )
        }
    }
}
