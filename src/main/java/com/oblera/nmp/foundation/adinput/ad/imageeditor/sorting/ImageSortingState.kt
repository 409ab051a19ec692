/*
 * Serializable holder of the image order during sorting. Jackson reads and writes the imageItems
 * list, and images exposes that same list.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import java.io.Serializable

data class ImageSortingState(
    @JsonProperty private var imageItems: MutableList<ImageItem> = ArrayList()
) : Serializable {

    var images: List<ImageItem>
        get() = imageItems
        set(items) {
            // The setter copies the given list, so later removeImages and addImage calls never
            // change the caller's list.
            imageItems = items.toMutableList()
        }

    fun removeImages(vararg items: ImageItem) {
        // Removes every entry that equals any of the given items.
        imageItems.removeAll(items.toSet())
    }

    fun addImage(position: Int, item: ImageItem) {
        imageItems.add(position, item)
    }
}
