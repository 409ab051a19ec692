/*
 * Renders a loaded category tree as a scrolling list. The top-level composable passes each root
 * node to a recursive section renderer. That renderer draws a header for H1 and H2 nodes, then
 * either recurses into the child sections or lays out leaf CATEGORY children as pills in a
 * wrapping row. Tracking is reported once when the screen enters composition. Clickable headers
 * and pills both send their node to the same onClickItem callback.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.categoriesexplorer.R
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute.EXTERNAL
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType.CATEGORY
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType.H1
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType.H2
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType.INVISIBLE
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.AppEnvironment

@ExperimentalLayoutApi
@Composable
internal fun CategoriesExplorerNominal(
    screenViewState: CategoriesExplorerViewState.CategoriesExplorerSuccessState,
    onViewSuccess: (tracking: CategoriesExplorerTracking) -> Unit,
    onClickItem: (categoryNode: CategoryNode) -> Unit
) {

    // remember has no key, so the tree read on first composition is kept. A later state with a
    // different tree reuses this list until the composable leaves and re-enters composition.
    val list = remember { screenViewState.tree }

    // Keyed on Unit, so this runs once per entry into composition, not on each recomposition. A
    // null tracking reports nothing.
    LaunchedEffect(Unit) {
        screenViewState.tracking?.let(onViewSuccess)
    }

    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = WarpTheme.dimensions.space2)
    ) {
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
        // LazyColumn requires unique keys, so uniqueDisplayKey must differ across the root nodes.
        // contentType lets items of the same nodeType reuse each other's compositions.
        items(
            count = list.size,
            key = { index -> list[index].uniqueDisplayKey },
            contentType = { index -> list[index].nodeType },
        ) { index ->
            CategoriesExplorerNominalSection(
                node = list[index],
                onClickItem
            )
        }
    }
}

@ExperimentalLayoutApi
@ExperimentalMaterial3Api
@Composable
fun CategoriesExplorerNominalSection(
    node: CategoryNode,
    onClickItem: (categoryNode: CategoryNode) -> Unit
) {
    // A node's own header is drawn before its children. INVISIBLE and CATEGORY nodes draw nothing
    // themselves, but their children are still handled below.
    when (node.nodeType) {
        H1, H2 -> CategoriesExplorerNominalHeader(node, onClickItem)
        INVISIBLE, CATEGORY -> Unit
    }

    // Only the first child's type decides how the whole sibling list is drawn. For example,
    // children [H2, CATEGORY] both recurse, and the CATEGORY child then shows only its own
    // children. Children [CATEGORY, H2] all go to the pill row, where the H2 is skipped. A null or
    // empty list reaches the null branch.
    when (node.children?.firstOrNull()?.nodeType) {
        H1, H2, INVISIBLE -> node.children?.forEach { nestedCategoryNode ->
            CategoriesExplorerNominalSection(
                node = nestedCategoryNode,
                onClickItem
            )
        }
        // The !! holds because a non-null first child implies a non-null list. The whole nested
        // subtree is emitted inside a single LazyColumn item.
        CATEGORY -> CategoriesListFlow(node.children!!, onClickItem = onClickItem)
        null -> Unit
    }
}

@Composable
fun CategoriesListFlow(
    categories: List<CategoryNode>,
    onClickItem: (categoryNode: CategoryNode) -> Unit
) {
    // Any font scale above 1 switches to wider row gaps and taller pills.
    val isLargeFont = LocalConfiguration.current.fontScale > 1f

    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(
            if (isLargeFont) {
                WarpTheme.dimensions.space2
            } else {
                WarpTheme.dimensions.space1
            },
            alignment = Alignment.Top
        )
    ) {
        // A destination counts only if it has a non-empty priority or a non-blank webUrl. Nodes
        // that are not CATEGORY, and pills with a null or blank label, are never drawn.
        categories.forEach { categoryNode ->
            val hasDestination = categoryNode.destination != null &&
                (categoryNode.destination.priority.orEmpty().isNotEmpty() ||
                    categoryNode.destination.webUrl.orEmpty().isNotBlank())
            // Debug builds also show categories without a destination, highlighted with a warning background
            val shouldShowEnabledDebugView = !hasDestination && AppEnvironment.isDebug()
            if (categoryNode.nodeType == CATEGORY) {
                if (!categoryNode.label.isNullOrBlank()) {
                    // In non-debug builds, a pill without a usable destination is left out. In
                    // debug builds it is still drawn, and tapping it still calls onClickItem.
                    if (hasDestination || AppEnvironment.isDebug()) {
                        WarpPill(
                            modifier = Modifier
                                .defaultMinSize(minHeight = WarpTheme.dimensions.minimumTouchSize)
                                .height(if (isLargeFont) WarpDimensions.space8 else WarpDimensions.space5)
                                .then(
                                    if (shouldShowEnabledDebugView) {
                                        Modifier.background(WarpTheme.colors.background.warningActive)
                                    } else {
                                        Modifier
                                    },
                                )
                                .semantics { role = Role.Button },
                            text = categoryNode.label,
                            onClick = { onClickItem.invoke(categoryNode) },
                            style = WarpPillStyle.Suggestion,
                            // The pill has no icon slot, so external categories show no
                            // link-external icon here.
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun CategoriesExplorerNominalHeader(
    header: CategoryNode,
    onClickItem: (categoryNode: CategoryNode) -> Unit
) {
    // A header with a null or blank label draws nothing and has no click target. Its children are
    // still rendered by the section.
    if (header.label.isNullOrBlank()) return
    // Any non-null destination makes the header clickable. Pills are stricter and also require a
    // priority or a webUrl.
    val hasDestination = header.destination != null
    val warpStyle = when (header.nodeType) {
        H1 -> WarpTextStyle.Title2
        H2 -> WarpTextStyle.Title3
        // This branch keeps the when exhaustive. From the section renderer, only H1 and H2 nodes
        // reach this composable.
        INVISIBLE, CATEGORY -> WarpTextStyle.Body
    }

    Row(
        modifier = Modifier
            .then(
                if (hasDestination) {
                    Modifier
                        .clickable(role = Role.Button, onClick = { onClickItem.invoke(header) })
                        .defaultMinSize(minHeight = WarpTheme.dimensions.minimumTouchSize)
                } else {
                    Modifier
                },
            )
            .semantics { heading() }
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f, false) the text takes the free width without forcing the row to fill it.
        // This keeps the trailing icon on screen when the label is long.
        WarpText(
            text = header.label,
            style = warpStyle,
            overflow = TextOverflow.Visible,
            modifier = Modifier
                .semantics { heading() }
                .weight(1f, false)
                .padding(end = WarpTheme.dimensions.space1)
        )
        // The icon size scales with the font setting. Only an attribute list containing EXTERNAL
        // shows the external-link icon. Null attributes, or a list without EXTERNAL, show the
        // chevron.
        if (hasDestination) {
            WarpIcon(
                size = WarpDimensions.adaptDpToFontScale(
                    dimensionResource(R.dimen.header_external_icon_size),
                ),
                icon = if (header.attributes?.contains(EXTERNAL) == true) {
                    WarpIconResources.linkExternal
                } else {
                    WarpIconResources.chevronRight
                },
                color = WarpTheme.colors.icon.primary
            )
        }
    }
}
