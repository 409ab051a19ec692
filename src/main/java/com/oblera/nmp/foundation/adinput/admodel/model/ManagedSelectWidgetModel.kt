/*
 * Builds a node tree rooted at the widget's own id and label, and holds Compose state for the
 * chosen id, the path from the root to the chosen node, a violation message and predicted values.
 * Each lookup rebuilds an id map of the whole tree, and an unknown id yields a path holding only
 * the root.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ManagedSelectWidgetModel(@JsonProperty("modelMap") modelMap: Map<String, Any?>) : AdInputWidgetModel(
    widgetType = WidgetType.MANAGED_SELECT,
    modelMap = modelMap
) {

    val topNode: ManagedValueNode = ManagedValueNode(
        id = id,
        label = label.orEmpty(),
        nodeList = modelMap["value-nodes"] as? List<Map<String, Any?>>,
        persistable = modelMap["persistable"] as? Boolean ?: false,
        required = modelMap["required"] as? Boolean,
        levelTitles = modelMap["level-titles"] as? List<String>
    )

    /**
     * Starts with only the root, meaning no child is chosen yet.
     */
    var selectedNodePath: List<ManagedValueNode> by mutableStateOf(listOf(topNode))
    var selectedId by mutableStateOf(topNode.id)
    var violationMessage by mutableStateOf<String?>(null)
    var predictedValues: List<String>? by mutableStateOf(null)

    fun updateSelectedItem(id: String) {
        // Choosing the same id returns early, so a violation that is showing stays.
        if (id == selectedId) return
        selectedId = id
        selectedNodePath = getNodePath(id)
        updateViolationMessage(null, shouldShowViolation = false)
    }

    fun updateViolationMessage(
        violation: String?,
        shouldShowViolation: Boolean
    ) {
        violationMessage = if (shouldShowViolation && violation.isNotNullOrEmpty()) {
            violation
        } else null
    }

    fun updatePredictedValue(attributePredictions: Map<String, String>) {
        // Fills only once; while the list holds values, later predictions are ignored.
        if (!predictedValues.isNullOrEmpty()) return
        // When this widget's prediction matches the selection, holds the ids along the path:
        // selecting b under root t and child a gives [t, a, b].
        predictedValues = if (attributePredictions[id] == selectedId) {
            getNodePath(selectedId).map { it.id }
        } else null
    }

    fun getNextSelectedItem(node: ManagedValueNode): ManagedValueNode? {
        // For the path [t, a, b], node a gives b and node b gives null.
        val index = selectedNodePath.indexOf(node) + 1
        return selectedNodePath.getOrNull(index)
    }

    fun getNodePath(desiredId: String): List<ManagedValueNode> =
        getNodeFromId(desiredId)?.getNodePath() ?: listOf(topNode)

    fun getNodeFromId(desiredId: String): ManagedValueNode? =
        buildNodeTree(topNode)[desiredId]

    // Maps the id of every descendant of the given node to that node
    fun buildNodeTree(node: ManagedValueNode): Map<String, ManagedValueNode> =
        buildMap {
            node.children?.forEach {
                put(it.id, it)
                putAll(buildNodeTree(it))
            }
        }
}
