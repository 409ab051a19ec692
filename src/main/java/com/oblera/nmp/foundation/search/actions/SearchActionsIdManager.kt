/*
 * Hands out descending negative view type and item ids while holding a lock on the object, and
 * records each id so that none is handed out twice.
 */
package com.oblera.nmp.foundation.search.actions

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Generates unique negative view type ids and item ids for [SearchActionCell]s,
 * skipping ids that were already assigned.
 */
object SearchActionsIdManager {
    /**
     * Counters are decremented before use, so the first view type id is -2 and the first item id
     * is -3.
     */
    private val currentViewTypeId = AtomicInteger(-1)
    private val assignedViewTypeIds = mutableSetOf<Int>()
    private val currentItemId = AtomicLong(-2)
    private val assignedItemIds = mutableSetOf<Long>()

    fun generateViewTypeId(): Int {
        // Both generators lock the same object, so view type and item requests are serialized
        // together.
        synchronized(this) {
            var nextViewTypeId: Int
            do {
                nextViewTypeId = this.currentViewTypeId.decrementAndGet()
            } while (assignedViewTypeIds.contains(nextViewTypeId))
            assignedViewTypeIds += nextViewTypeId
            return nextViewTypeId
        }
    }

    fun generateItemId(): Long {
        synchronized(this) {
            var nextItemId: Long
            do {
                nextItemId = this.currentItemId.decrementAndGet()
            } while (assignedItemIds.contains(nextItemId))
            assignedItemIds += nextItemId
            return nextItemId
        }
    }
}
