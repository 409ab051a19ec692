/*
 * Rebuilds a flat notification list in which one Group's section is replaced by new items, or
 * removed when the new items are empty. A section runs from the group up to the next Group or
 * Header, or to the end of the list. When removing, the header just above the group goes too if no
 * other group sits under it. Example: [H, G1, a, G2, b] with G1 and no items gives [H, G2, b],
 * while [H, G1, a] gives [].
 */
package no.fenrivex.notificationcenter

import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Header
import no.fenrivex.android.notifications.data.model.view.Notification

object NotificationHelper {

    fun replaceGroup(
        group: Group,
        items: List<Notification>,
        searchItems: List<Notification>
    ): List<Notification>? {
        // Found by equals, so only the first matching group is handled; a group that is not in the
        // list gives null.
        val startIndex = searchItems.indexOf(group)
        if (startIndex == -1) {
            return null
        }

        // -1 from the search means the section runs to the end of the list.
        val indexOfNextGroupOrHeader =
            getIndexOfNextGroupOrHeader(startIndex, searchItems).takeIf { it >= 0 }
                ?: searchItems.size

        return if (items.isEmpty()) {
            val previousHeaderIndex = startIndex - 1
            // The header is dropped only when it directly precedes the group and no other group
            // sits between it and the next header.
            val sublistEnd = if (previousHeaderIndex >= 0 && searchItems[previousHeaderIndex] is Header && !hasAnotherGroupUnderHeader(
                    previousHeaderIndex,
                    startIndex,
                    searchItems,
                    group
                )
            ) {
                // remove the header too if there are no other groups underneath
                previousHeaderIndex
            } else {
                startIndex
            }
            searchItems.subList(0, sublistEnd) +
                searchItems.subList(indexOfNextGroupOrHeader, searchItems.size)
        } else {
            // group is replaced with items
            searchItems.subList(0, startIndex) +
                items +
                searchItems.subList(indexOfNextGroupOrHeader, searchItems.size)
        }
    }

    private fun getIndexOfNextGroupOrHeader(startIndex: Int, items: List<Notification>): Int {
        return (startIndex + 1 until items.size).find {
            items[it] is Group || items[it] is Header
        } ?: -1
    }

    private fun hasAnotherGroupUnderHeader(
        headerIndex: Int,
        currentGroupIndex: Int,
        allItems: List<Notification>,
        currentGroup: Group
    ): Boolean {
        // Marks the end of this header's block: the next Header, or the list size.
        val lastHeaderIndex =
            (headerIndex + 1 until allItems.size).firstOrNull { allItems[it] is Header }
                ?: allItems.size

        return allItems.subList(headerIndex + 1, lastHeaderIndex)
            .filterIsInstance<Group>()
            .any { it != currentGroup && allItems.indexOf(it) != currentGroupIndex }
    }
}
