/*
 * Renders a statistics card from a UserStatisticsSection: a heading row with an optional time
 * frame, then either an empty-state panel or a bordered block of item groups. StatisticsSection
 * picks the branch from the item list. A group with one entry becomes a headline title and value.
 * Larger groups are split into rows of two StatisticsItem cells, with hairline dividers between
 * cells and between rows. StatisticsEmptyState opens its action's link through the composition's
 * URI handler, and StatisticsItem looks up an optional icon by its lowercased name.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.data.EmptyState
import com.oblera.nmp.growth.data.UserStatisticsSection
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Locale

@Composable
fun StatisticsSection(modifier: Modifier = Modifier, userStatistics: UserStatisticsSection) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title's weight(1f) takes all width left over by the time frame, which pushes the
            // time frame to the row's end and lets a long title wrap instead of squeezing it.
            WarpText(
                text = userStatistics.title,
                modifier = Modifier
                    .semantics { heading() }
                    .weight(1f),
                style = WarpTextStyle.Title3,
            )
            userStatistics.timeFrame?.let {
                TimeFrame(it)
            }
        }

        val items = userStatistics.items
        // A null list and an empty list both take this branch. If emptyState is also null, nothing
        // at all is drawn below the heading, and the caption text is skipped in either case.
        if (items.isNullOrEmpty()) {
            userStatistics.emptyState?.let {
                StatisticsEmptyState(emptyState = it)
            }
        } else {
            userStatistics.text?.let {
                WarpText(
                    text = it,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption,
                )
            }

            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            Column(
                modifier = Modifier.border(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    WarpTheme.shapes.roundedMedium
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Null groups are dropped first. A group of size one becomes a headline block and
                // a group of two or more becomes a grid. An empty group matches neither branch and
                // draws nothing.
                items.filterNotNull().forEach { item ->
                    if (item.size == 1) {
                        // Title and text are each optional, so a one-entry group may show only a
                        // plain label, only the large Title2 value, or both stacked with the value
                        // padded at the bottom.
                        item.first().title?.let {
                            WarpText(
                                it,
                                modifier = Modifier.padding(
                                    start = WarpTheme.dimensions.space3,
                                    top = WarpTheme.dimensions.space2,
                                    end = WarpTheme.dimensions.space3
                                )
                            )
                        }

                        item.first().text?.let {
                            WarpText(
                                it,
                                modifier = Modifier.padding(
                                    start = WarpTheme.dimensions.space3,
                                    top = WarpTheme.dimensions.space05,
                                    end = WarpTheme.dimensions.space3,
                                    bottom = WarpTheme.dimensions.space2
                                ),
                                style = WarpTextStyle.Title2,
                            )
                        }
                    } else {
                        // This guard is what filters out empty groups, since size 0 also reaches
                        // the else branch.
                        if (item.size >= 2) {
                            // Items are laid out two per row, separated by dividers
                            val chunks = item.chunked(2)
                            // A divider precedes the first row, which separates it from
                            // whatever is above it inside the bordered column.
                            HorizontalDivider(
                                thickness = WarpTheme.dimensions.borderWidth1,
                                color = WarpTheme.colors.border.default
                            )
                            // Example: five entries chunk into [a,b], [c,d], [e], giving three
                            // rows with dividers after the first and second rows only. The last
                            // row relies on the column's border as its bottom edge.
                            chunks.forEachIndexed { index, chunk ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(IntrinsicSize.Min),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Missing titles or texts become empty strings, so every cell
                                    // keeps its label and value slots and cells in a row stay
                                    // aligned.
                                    StatisticsItem(
                                        modifier = Modifier.weight(1f),
                                        icon = chunk.first().icon,
                                        label = chunk.first().title ?: "",
                                        value = chunk.first().text ?: "",
                                    )
                                    // This one-border-width spacer in the border colour forms the
                                    // vertical separator. Its fillMaxHeight works because the
                                    // row's height is IntrinsicSize.Min, so it stretches to the
                                    // taller of the two cells.
                                    Spacer(
                                        Modifier
                                            .width(WarpTheme.dimensions.borderWidth1)
                                            .background(color = WarpTheme.colors.border.default)
                                            .fillMaxHeight()
                                    )
                                    if (chunk.size > 1) {
                                        StatisticsItem(
                                            modifier = Modifier.weight(1f),
                                            icon = chunk.last().icon,
                                            label = chunk.last().title ?: "",
                                            value = chunk.last().text ?: "",
                                        )
                                    } else {
                                        // A lone final entry gets an empty weighted spacer, so it
                                        // keeps half the width instead of spanning the row. The
                                        // vertical separator is still drawn beside it.
                                        Spacer(Modifier.weight(1f))
                                    }

                                }
                                if (index < chunks.lastIndex) {
                                    HorizontalDivider(
                                        thickness = WarpTheme.dimensions.borderWidth1,
                                        color = WarpTheme.colors.border.default
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun StatisticsEmptyState(modifier: Modifier = Modifier, emptyState: EmptyState) {
    // The handler is read here during composition because composition locals cannot be read inside
    // the onClick lambda.
    val uriHandler = LocalUriHandler.current

    // This spacer is emitted before the Column, so it lands in the caller's layout as a gap above
    // the bordered panel. The modifier parameter applies only to the Column, not to this gap.
    Spacer(Modifier.height(WarpTheme.dimensions.space3))
    Column(
        modifier = modifier.border(
            WarpTheme.dimensions.borderWidth1,
            WarpTheme.colors.border.default,
            WarpTheme.shapes.roundedMedium
        ).padding(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        WarpIcon(
            icon = WarpIconResources.graphPie, size = sizeWithFontAdjustment(
                WarpTheme.dimensions.icon.default,
                WarpTheme.dimensions.icon.large
            )
        )

        // Null title and text fall back to empty strings, so both text slots are always laid out
        // and the panel keeps its spacing even when content is missing.
        WarpText(
            text = emptyState.title.orEmpty(),
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            ),
            style = WarpTextStyle.Title4,
        )

        WarpText(
            text = emptyState.text.orEmpty(),
        )

        // The button appears only when an action exists. Its style comes from the action's type,
        // and a click hands the action's link to the URI handler.
        emptyState.action?.let {
            WarpButton(
                text = it.text,
                onClick = { uriHandler.openUri(it.link) },
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = getButtonStyle(it.type),
            )
        }
    }
}

/**
 * Draws one grid cell: a plain label, a small gap, then an optional icon followed by the value in
 * Title4. Padding is wider at the start than at the end, which keeps text clear of the cell's left
 * edge, whether that is the border or a separator.
 */
@Composable
fun StatisticsItem(modifier: Modifier, icon: String?, label: String, value: String) {
    Column(
        modifier = modifier.padding(
            start = WarpTheme.dimensions.space3,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(label)
        Spacer(Modifier.height(WarpTheme.dimensions.space05))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Lowercasing with Locale.ROOT keeps the lookup independent of the device locale. For
            // example, "PIE" stays "pie" even under a Turkish locale, where the default rules
            // would produce a dotless i.
            val iconResource = icon?.let { WarpIconResources.getIconByName(it.lowercase(Locale.ROOT)) }
            // When the name is null or the lookup finds nothing, both the icon and its trailing
            // spacer are omitted, so the value starts flush with the label.
            iconResource?.let {
                WarpIcon(
                    icon = it, size = sizeWithFontAdjustment(
                        WarpTheme.dimensions.icon.default,
                        WarpTheme.dimensions.icon.large
                    )
                )
                Spacer(Modifier.width(WarpTheme.dimensions.space05))
            }
            WarpText(value, style = WarpTextStyle.Title4)
        }
    }
}
