/*
 * Marks a position as a data item or an ad. Each gets a display key built from its index, so a
 * data key and an ad key never collide at the same index.
 */
package com.oblera.nmp.foundation.advertising.domain.model

sealed class CollectionIndex(
    val index: Int,
    val displayKey: Any
) {
    class Data(
        index: Int,
        displayKey: String = dataDisplayKey(index)
    ) : CollectionIndex(index, displayKey)

    class Advertising(
        index: Int,
        displayKey: String = advertisingDisplayKey(index)
    ) : CollectionIndex(index, displayKey)

    companion object {
        fun dataDisplayKey(index: Int): String = "advertising_data_item_$index"

        fun advertisingDisplayKey(index: Int) = "advertising_ad_item_$index"
    }
}
