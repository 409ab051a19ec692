/*
 * Builds a labelled tree from nested maps, linking each child back to its parent. A node can then
 * derive its path from the root and a title for its depth.
 */
package no.fenrivex.adinput.ad.model

class ManagedValueNode(
    val id: String,
    val label: String,
    val parent: ManagedValueNode? = null,
    val nodeList: List<Map<String, *>>? = emptyList(),
    private val levelTitles: List<String>?,
) {
    /**
     * A null "children" entry leaves children null, which marks a leaf.
     */
    var children = nodeList?.map {
        ManagedValueNode(
            id = it["id"] as String,
            label = it["label"] as String,
            parent = this,
            nodeList = it["children"] as List<Map<String, *>>?,
            levelTitles = levelTitles,
        )
    }

    /**
     * Recomputed on each read by climbing parents; a grandchild gives [root, child, grandchild].
     */
    val nodePath: List<ManagedValueNode> get() = (parent?.nodePath ?: emptyList()) + this

    // Falls back to the label when no title exists for this node's depth
    val levelTitle: String = levelTitles?.getOrNull(nodePath.lastIndex) ?: label

}
