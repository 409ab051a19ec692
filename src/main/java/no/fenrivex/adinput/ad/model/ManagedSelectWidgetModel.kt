/*
 * Tracks a choice in a tree of values. The root ManagedValueNode is built from the model map's
 * "value-nodes" and "level-titles". selectedNodePath holds the chain from the root to the chosen
 * node as Compose state, so the UI recomposes when it changes. updateSelectedItem finds the id and
 * replaces the path. getNextSelectedItem reads one step further down that path.
 */
package no.fenrivex.adinput.ad.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

class ManagedSelectWidgetModel(@JsonProperty("modelMap") modelMap: Map<String, *>) : AdInputWidgetModel(widgetType = WidgetType.MANAGED_SELECT, modelMap = modelMap) {
    private val topNode: ManagedValueNode = ManagedValueNode(
        id = id,
        label = label ?: "",
        nodeList = modelMap["value-nodes"] as? List<Map<String, *>>,
        levelTitles = (modelMap["level-titles"] as? List<String>),
    )

    /**
     * Starts as the root alone, so before any choice the path has one element.
     */
    var selectedNodePath by mutableStateOf(listOf(topNode))
    private var selectedId: String by mutableStateOf(topNode.id)

    fun updateSelectedItem(id: String) {
        // Passing the current id again skips the tree walk and leaves the path unchanged.
        if (id != selectedId) {
            selectedId = id
            selectedNodePath = getNodePath(id)
        }
    }

    fun getNextSelectedItem(node: ManagedValueNode): ManagedValueNode? {
        val index = selectedNodePath.indexOf(node)
        // A node not on the path gives index -1, so this returns the path's first node; the last
        // node on the path gives null.
        return selectedNodePath.getOrNull(index + 1)
    }

    private fun getNodePath(desiredId: String): List<ManagedValueNode> {
        val target = getNodeFromId(desiredId)
        // An unknown id resets the path to the root alone. So does the root's own id, because the
        // map built below holds only descendants.
        return target?.nodePath ?: listOf(topNode)
    }

    private fun getNodeFromId(desiredId: String): ManagedValueNode? {
        return buildNodeTree(topNode)[desiredId]
    }

    private fun buildNodeTree(node: ManagedValueNode): Map<String, ManagedValueNode> {
        val nodes = mutableMapOf<String, ManagedValueNode>()
        node.children?.forEach {
            nodes[it.id] = it
            if (it.children != null) nodes += buildNodeTree(it)
        }
        return nodes
    }
}
