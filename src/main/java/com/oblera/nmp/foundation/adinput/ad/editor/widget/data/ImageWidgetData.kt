/*
 * Converts a loosely typed values payload into a list of ImageItem and back into plain maps.
 * update lets the DynamicWidgetData base handle the payload first, then rebuilds imageItems from
 * the same values. The companion's createImageItemsMaps runs the reverse direction, using the same
 * five keys that createItem reads.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.DynamicValue
import com.oblera.nmp.foundation.adinput.admodel.model.LockedField
import no.fenrivex.kotlinext.isNotNullOrEmpty

@StabilityInferred(parameters = 0)
open class ImageWidgetData(
    widgetId: String,
    widgetType: WidgetType,
) : DynamicWidgetData(widgetId, widgetType) {
    /**
     * Replaced as a whole on each update call, never appended to; stays empty until the first
     * update.
     */
    var imageItems: List<ImageItem> = emptyList()

    override fun update(
        values: Any?,
        dynamicValue: DynamicValue?,
        metadata: Any?,
        lockedFields: List<LockedField>,
        attributePredictions: Map<String, String>,
    ) {
        super.update(values, dynamicValue, metadata, lockedFields, attributePredictions)
        // A values object that is not a List resets imageItems to an empty list.
        imageItems = createImageItems(values)
    }

    private fun createImageItems(values: Any?): List<ImageItem> {
        // Example: [{"path":"a.jpg"}, "x", {"path":""}] gives one item; the string maps to null
        // and createItem rejects the empty path, and filterNotNull drops both nulls.
        return (values as? List<*>)
            ?.map {
                if (it is Map<*, *>) createItem(it) else null
            }
            ?.filterNotNull()
            ?: emptyList()
    }

    // Only creates an image item when the map has a non-empty path
    private fun createItem(values: Any?): ImageItem? = when (values) {
        is Map<*, *> -> {
            val path = values["path"] as String?
            if (path.isNotNullOrEmpty()) {
                // Only path is required; missing optional keys stay null on the item.
                ImageItem(
                    path = path!!,
                    description = values["description"] as String?,
                    type = values["type"] as String?,
                    width = values["width"] as Int?,
                    height = values["height"] as Int?,
                )
            } else {
                null
            }
        }

        else -> null
    }

    companion object {
        /**
         * JvmStatic and JvmSuppressWildcards let Java call this as a static method and see
         * Map<String, Object> without wildcard types.
         */
        @JvmStatic
        fun createImageItemsMaps(imageItems: List<ImageItem>?): List<Map<String, @JvmSuppressWildcards Any>> {
            // A null list yields an empty list, and item order is kept.
            return imageItems?.map { item ->
                createItemMap(item)
            } ?: emptyList()
        }

        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun createItemMap(item: ImageItem): @JvmSuppressWildcards Map<String, Any> {
            // Only non-null optional fields are put, so the map never holds null values; e.g. path
            // "a.jpg" with width 100 gives {"path":"a.jpg","width":100}.
            return mutableMapOf<String, Any>().apply {
                put("path", item.path)

                item.description?.let {
                    put("description", it)
                }

                item.type?.let {
                    put("type", it)
                }

                item.width?.let {
                    put("width", it)
                }

                item.height?.let {
                    put("height", it)
                }
            }
        }
    }
}
