/*
 * Each node builds its children recursively from maps with id, label and children keys, passing
 * itself as parent and sharing its level titles with them.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

class ManagedValueNode(
    val id: String,
    val label: String,
    val parent: ManagedValueNode? = null,
    val nodeList: List<Map<String, Any?>>? = emptyList(),
    private val persistable: Boolean,
    private val required: Boolean? = null,
    private val levelTitles: List<String>?
) {
    var children: List<ManagedValueNode>? = nodeList?.map {
        ManagedValueNode(
            id = it["id"] as String,
            label = it["label"] as String,
            parent = this,
            nodeList = it["children"] as List<Map<String, Any?>>?,
            persistable = it["persistable"] as? Boolean ?: false,
            levelTitles = levelTitles,
            required = it["required"] as? Boolean
        )
    }

    /**
     * Title for this node's depth: the root takes index 0 and its child index 1, and a missing
     * entry falls back to the label.
     */
    val levelTitle = levelTitles?.getOrNull(getNodePath().lastIndex) ?: label
    val showNotSelectedPlaceholder = required == false || persistable

    fun getNodePath(): List<ManagedValueNode> = (parent?.getNodePath() ?: emptyList()) + this
}
