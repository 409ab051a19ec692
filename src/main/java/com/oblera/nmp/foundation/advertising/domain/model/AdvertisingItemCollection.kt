/*
 * Looks up advertising data by slot index. When endless is true, the placement pattern repeats
 * every lastIndex + 1 slots.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

data class AdvertisingItemCollection(
    val endless: Boolean = true,
    val lastIndex: Int = 0,
    val placements: Map<Int, AdvertisingData> = emptyMap(),
) {

    fun getAdvertisingData(index: Int): AdvertisingData? {

        // When lastIndex is 0, every lookup returns null, even if placements is not empty.
        if (lastIndex == 0) {
            return null
        }

        val validIndex = if (endless) {
            // Example: lastIndex 4 and index 7 give 7 % 5 = 2.
            index % (lastIndex + 1)
        } else {
            index
        }
        return placements[validIndex]
    }

    fun isEmpty(): Boolean = placements.isEmpty()
}
