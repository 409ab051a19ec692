/*
 * Shows an ad's breadcrumb trail as link-styled labels joined by a text separator, wrapping onto
 * new rows when the width runs out. Breadcrumbs takes the breadcrumb data from the
 * RecommerceResult variant it gets and hands it to BreadcrumbsContent with a preview flag.
 * BreadcrumbsContent turns that data into clickable items that open a search list, but not in
 * preview. BreadcrumbsLayout emits the items and separators as children, then a custom measure
 * pass packs them left to right into rows.
 */
package no.fenrivex.bap.composables.breadcrumbs

import no.fenrivex.android.navigation.set
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.max
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.util.RecommerceBreadcrumbData
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchutils.toSearchKey

@Composable
public fun Breadcrumbs(
    context: Context,
    adResult: RecommerceResult,
) {
    // Only RecommercePreview passes true, so its breadcrumbs are drawn but tapping them does not
    // navigate.
    when (adResult) {
        is RecommerceResult.Recommerce -> BreadcrumbsContent(context, false, adResult.breadcrumbs)
        is RecommerceResult.RecommerceShopProfileAd -> BreadcrumbsContent(
            context,
            false,
            adResult.breadcrumbs,
        )
        is RecommerceResult.RecommercePreview -> BreadcrumbsContent(context, true, adResult.breadcrumbs)
    }
}

@Composable
private fun BreadcrumbsContent(
    context: Context,
    isPreview: Boolean,
    data: AdRecommerceBreadcrumbListData?,
) {
    // When data is null or has no breadcrumbs, nothing is emitted, not even the spacer.
    if (data?.breadcrumbs.isNotNullOrEmpty()) {
        // The lambda is the click handler for each crumb, receiving its label and search
        // parameters; a null mapping result falls back to an empty list.
        val breadcrumbList = RecommerceBreadcrumbData.mapBreadcrumbList(data) { label, searchParams ->
            if (!isPreview) {
                val searchKey = label.toSearchKey()
                // A label that yields no search key makes the click a no-op.
                if (searchKey != null) {
                    context.navigator.set(
                        context,
                        GlobalScreens.SearchList(searchParams, searchKey),
                    )
                }
            }
        } ?: emptyList()
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        BreadcrumbsLayout(breadcrumbs = breadcrumbList)
    }
}

@Composable
fun BreadcrumbsLayout(
    modifier: Modifier = Modifier,
    breadcrumbs: List<RecommerceBreadcrumbData>,
    separator: String = " / ",
    startIndex: Int = 0,
) {
    // Skips the first startIndex crumbs; the result is recomputed only when the breadcrumbs list
    // changes.
    val items = remember(breadcrumbs) { breadcrumbs.drop(startIndex) }
    Layout(
        content = {
            items.forEachIndexed { index, element ->
                if (element.label.isNotNullOrEmpty()) {
                    BreadcrumbItem(
                        element,
                        modifier = Modifier
                            .padding(end = WarpTheme.dimensions.space025)
                            .clickable {
                                element.onClick()
                            },

                    )
                    // A separator follows each labelled item except the one at the last index of
                    // items.
                    if (index < items.size - 1) {
                        WarpText(
                            text = separator,
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space025),
                            color = WarpTheme.colors.text.subtle,
                        )
                    }
                }
            }
        },
        modifier = modifier,
    ) { subMeasurables, constraints ->
        // Wraps the items into rows that fit within the available width
        val newConstraints = constraints.copy(minWidth = 0)
        // minWidth is reset to 0 so each child measures at its natural width instead of being
        // stretched to the parent's minimum.
        val placeables = subMeasurables.map { it.measure(newConstraints) }

        val width = constraints.maxWidth
        val rows = mutableListOf<List<Placeable>>()
        var currentRow = mutableListOf<Placeable>()

        var xPosition = 0
        var yPosition = 0
        var rowHeight = 0

        // An item that would cross the right edge closes the current row and starts a new one;
        // with width 300, x at 250 and an 80-wide item, 330 > 300, so it moves to x 0 on the next
        // row.
        placeables.forEach { placeable ->
            if (xPosition + placeable.width > width) {
                yPosition += rowHeight
                rows.add(currentRow)
                currentRow = mutableListOf()
                xPosition = 0
                rowHeight = 0
            }

            currentRow.add(placeable)
            xPosition += placeable.width
            rowHeight = max(rowHeight, placeable.height)
        }

        // The last row is never closed inside the loop, so it is added here and its height
        // counted.
        if (currentRow.isNotEmpty()) {
            yPosition += rowHeight
            rows.add(currentRow)
        }

        // The layout takes the full maxWidth, and its height is the sum of all row heights.
        layout(width, yPosition) {
            var rowY = 0
            rows.forEach { row ->
                var rowX = 0
                row.forEach { placeable ->
                    placeable.place(x = rowX, y = rowY)
                    rowX += placeable.width
                }
                // Steps down by the tallest child in the row, the same value rowHeight held during
                // measuring.
                rowY += row.maxOf { it.height }
            }
        }
    }
}

@Composable
fun BreadcrumbItem(
    data: RecommerceBreadcrumbData,
    modifier: Modifier = Modifier,
) {
    // Crumb labels use the link color and strong body style to set them apart from the subtle
    // separators.
    WarpText(
        text = data.label,
        modifier = modifier,
        color = WarpTheme.colors.text.link,
        style = WarpTextStyle.BodyStrong,
    )
}

@Composable
@Preview
private fun BreadcrumbsPreview() {
    // Four crumbs with no-op clicks show the wrapping in the IDE preview.
    NMPTheme {
        BreadcrumbsLayout(
            breadcrumbs = listOf(
                RecommerceBreadcrumbData(
                    "Torget",
                    onClick = {
                    },
                ),
                RecommerceBreadcrumbData(label = "Elektronikk og hvitevarer", onClick = {}),
                RecommerceBreadcrumbData(label = "Spill og konsoll", onClick = {}),
                RecommerceBreadcrumbData(label = "Spill", onClick = {}),
            ),
        )
    }
}
