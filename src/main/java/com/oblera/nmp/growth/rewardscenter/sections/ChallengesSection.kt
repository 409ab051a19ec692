/*
 * Renders a challenges block: a tab row built from the section's tabs, followed by either the
 * selected tab's challenge cards or a bordered empty-state panel. ChallengesSection holds the
 * selected tab index in remembered state, so tapping a tab recomposes the block with that tab's
 * content. TabEmptyState is shown only when the selected tab has no challenges and has an empty
 * state. The icon chosen in ChallengesSection also sets the empty panel's end padding.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.customviews.ChallengeCard
import com.oblera.nmp.growth.data.ChallengeSection
import com.oblera.nmp.growth.data.EmptyState
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun ChallengesSection(
    modifier: Modifier = Modifier,
    data: ChallengeSection,
) {
    // The index starts at 0, so data.tabs must not be empty. Because remember has no key, the
    // index is kept when new data arrives, so later tab lists must still contain that index.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    val selectedTab = data.tabs[selectedTabIndex.intValue]

    Column(modifier = modifier) {
        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        WarpTabRow(selectedTabIndex = selectedTabIndex.intValue) {
            data.tabs.forEachIndexed { index, tab ->
                WarpTab(
                    selected = index == selectedTabIndex.intValue,
                    onClick = { selectedTabIndex.intValue = index },
                    text = tab.title,
                )
            }
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        if (selectedTab.challenges.isEmpty()) {
            // Only a tab whose type equals "active" gets the box icon. For any other tab the icon
            // is null, so TabEmptyState draws no image and uses wider end padding.
            val icon = R.drawable.ic_box.takeIf { selectedTab.type == "active" }
            // When the tab has no emptyState, nothing is drawn below the tab row.
            selectedTab.emptyState?.let { emptyState ->
                TabEmptyState(emptyState, icon = icon)
            }
        } else {
            selectedTab.challenges.forEach {
                // One card per challenge, in list order.
                ChallengeCard(modifier = Modifier, challenge = it)
            }
        }
    }

    // This spacer sits outside the Column, so it is emitted into the caller's layout after the
    // column rather than inside it.
    Spacer(Modifier.height(WarpTheme.dimensions.space3))
}

@Composable
internal fun TabEmptyState(
    emptyState: EmptyState,
    @DrawableRes icon: Int?,
) {
    // The border spans the full width. The text column takes the leftover width through weight, so
    // the icon keeps its own size at the end.
    Row(
        modifier = Modifier
            .border(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium,
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space3,
                    end = if (icon != null) {
                        WarpTheme.dimensions.space05
                    } else {
                        WarpTheme.dimensions.space3
                    },
                    bottom = WarpTheme.dimensions.space3,
                )
                .weight(weight = 1f),
        ) {
            // A null title or text is shown as an empty string. The title is marked as a heading
            // for accessibility services.
            WarpText(
                text = emptyState.title ?: "",
                modifier = Modifier
                    .padding(bottom = WarpTheme.dimensions.space05)
                    .semantics { heading() },
                style = WarpTextStyle.Title4,
            )
            WarpText(
                text = emptyState.text ?: "",
            )
        }

        icon?.let {
            // Color.Unspecified keeps the vector's own colours instead of tinting it with the
            // content colour.
            Icon(
                painter = rememberVectorPainter(ImageVector.vectorResource(id = it)),
                contentDescription = stringResource(R.string.box_icon_content_desc),
                modifier = Modifier
                    .padding(vertical = WarpTheme.dimensions.space25),
                tint = Color.Unspecified,
            )
        }
    }
}
