/*
 * Draws a vertical chain of dropdowns, one for each node on the model's selected path that has
 * children. Each dropdown shows the next selected item below its node, and any pick is passed to
 * saveWidgetId. The violation message is given only to the dropdown for the last node on the path.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedSelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode
import theme.FinnTheme

@Composable
fun ManagedSelectWidget(
    modifier: Modifier = Modifier,
    model: ManagedSelectWidgetModel,
    saveWidgetId: (ManagedValueNode) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // The spacer is added before the children check, so a leaf node after the first index
        // still adds spacing.
        model.selectedNodePath.forEachIndexed { index, node ->
            SpaceBetweenDropdowns(index)

            if (!node.children.isNullOrEmpty()) {
                ManagedSelectDropdown(
                    selectedNode = model.getNextSelectedItem(node),
                    node = node,
                    violationMessage = model.violationMessage.takeIf {
                        // If the last node on the path has no children, no dropdown is drawn for
                        // it and the message is not passed to any dropdown.
                        index == model.selectedNodePath.lastIndex
                    },
                    onNodeChanged = { item -> saveWidgetId(item) },
                    predictedValues = model.predictedValues,
                )
            }
        }
    }
}

@Composable
fun SpaceBetweenDropdowns(index: Int) {
    // A path of three nodes gets two spacers, at indexes 1 and 2.
    if (index != 0) {
        Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}
