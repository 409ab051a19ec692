/*
 * Models a tree-select widget whose option tree sits under modelMap's "value" key, so that a
 * lookup by widget id finds this widget when any node in that tree has the id.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

/**
 * Model for TreeSelect widgets. Serializable/Deserializable with Jackson.
 *
 * @param type the widget's type.
 */
internal class TreeSelectWidgetModel(
    @JsonProperty("widgetType") type: WidgetType,
    @JsonProperty("modelMap") modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {

    @JsonProperty
    val rootModel: Map<String, Any> = modelMap["value"] as Map<String, Any>

    /**
     * Returns this model, not the matching node, so the caller gets the widget that owns the
     * option.
     */
    override fun findChildById(widgetId: String): AdInputWidgetModel? {
        return if (rootModel.containsTreeSelectChild(widgetId)) this else null
    }

    /**
     * Depth-first: a node matches on its own "id", otherwise each child map is searched in order,
     * stopping at the first hit; a missing, non-list or empty "children" ends the search below
     * that node.
     */
    fun Map<String, Any>.containsTreeSelectChild(widgetId: String): Boolean {
        if (widgetId == this["id"]) return true
        val children = this["children"] as? List<Any>
        return if (!children.isNullOrEmpty()) {
            for (child in children) {
                if ((child as Map<String, Any>).containsTreeSelectChild(widgetId)) return true
            }
            false
        } else false
    }
}
