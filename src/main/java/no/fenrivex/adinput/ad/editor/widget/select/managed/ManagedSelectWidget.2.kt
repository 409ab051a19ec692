package no.fenrivex.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.fenrivex.adinput.ad.model.ManagedSelectWidgetModel
import no.fenrivex.adinput.ad.model.ManagedValueNode
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

@Composable
fun ManagedSelectWidget(
    model: ManagedSelectWidgetModel,
    saveWidgetId: (ManagedValueNode) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Each node on the selected path gets a dropdown of its children, so a leaf node at the
        // end of the path adds no dropdown.
        model.selectedNodePath.forEachIndexed { dropdownIndex: Int, node: ManagedValueNode ->
            SpaceBetweenDropdowns(dropdownIndex)
            if (node.children.isNotNullOrEmpty()) {
                val nextSelectedItem = model.getNextSelectedItem(node)
                ManagedSelectDropdown(nextSelectedItem, node) { item -> saveWidgetId(item) }
            }
        }
    }
}

@Composable
fun SpaceBetweenDropdowns(index: Int) {
    // Spacing only goes above entries after the first; the index counts every path node, including
    // leaves that draw nothing.
    if (index != 0) {
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}
