/*
 * Extends widget data for image widgets by turning the raw value list into ImageItem objects after
 * each update, and turning items back into maps. update runs the base update first, then rebuilds
 * imageItems from the new values. The companion's createImageItemsMaps writes maps with the keys
 * that createItem reads.
 */
package no.fenrivex.adinput.ad.editor.widget.data

import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.adinput.ad.model.DynamicValue
import no.fenrivex.adinput.ad.model.LockedField
import no.fenrivex.kotlinext.isNotNullOrEmpty

open class ImageWidgetData(widgetId: String, widgetType: WidgetType) : DynamicWidgetData(widgetId, widgetType) {

    var imageItems = emptyList<ImageItem>()

    override fun update(values: Any?, dynamicValue: DynamicValue?, metadata: Any?, lockedFields: List<LockedField>) {
        super.update(values, dynamicValue, metadata, lockedFields)
        imageItems = createImageItems(values)
    }

    private fun createImageItems(values: Any?): List<ImageItem> {
        // A non-list value gives an empty list. Entries that are not maps, and maps without a
        // non-empty url, are dropped.
        return (values as? List<*>)?.map { input -> if (input is Map<*, *>) createItem(input) else null }?.filterNotNull() ?: emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createItem(values: Any?): ImageItem? {
        if (values is Map<*, *>) {
            values as Map<String, Any?>
            // The other fields are cast with as, so a present value of the wrong type throws
            // instead of being skipped.
            return (values["url"] as String?)?.let { value ->
                if (value.isNotNullOrEmpty()) { // Assume only URL is required value
                    ImageItem(
                        path = value,
                        description = values["description"] as String?,
                        type = values["type"] as String?,
                        width = values["width"] as Int?,
                        height = values["height"] as Int?
                    )
                } else null
            }
        }
        return null
    }

    companion object {

        @JvmStatic
        fun createImageItemsMaps(imageItems: List<ImageItem>?): List<Map<String, Any?>> {
            return imageItems?.map { input -> createItemMap(input) } ?: listOf()
        }

        /**
         * Optional fields are written only when they are non-null, so a missing key stays missing
         * when it is read back by createItem.
         */
        private fun createItemMap(item: ImageItem): Map<String, Any?> {
            return mutableMapOf<String, Any?>().apply {
                put("url", item.path)
                item.description?.let { put("description", it) }
                item.type?.let { put("type", it) }
                item.width?.let { put("width", it.toInt()) }
                item.height?.let { put("height", it.toInt()) }
            }
        }
    }

}
