/*
 * Tracks whether the inbox is in selection mode and which rows are picked. Both are held in
 * snapshot state, so composables that read them recompose when they change. Rows are matched by
 * id, so toggling or adding an already selected id never duplicates it, and switching the mode off
 * always empties the list.
 */
package no.fenrivex.nmpmessaging

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem

/**
 * The inbox rows the user has selected for deleting, in the order they were selected. Leaving
 * selection mode clears the selection.
 */
class SelectionState {
    private val selectedItems = mutableStateListOf<ConversationItem>()

    /**
     * Renames the generated setter on the JVM. Without it, the property setter and
     * setSelectionMode(Boolean) would have the same JVM signature.
     */
    @set:JvmName("updateSelectionMode")
    var selectionMode: Boolean by mutableStateOf(false)

    val selected: List<ConversationItem>
        get() = selectedItems

    val conversations: List<ConversationItem>
        get() = selectedItems.toList()

    /**
     * A grouped row counts each of its conversations.
     */
    val conversationCount: Int
        get() = selectedItems.sumOf { if (it is MultiConversationItem) it.totalNumberOfConversations else 1 }

    /**
     * Rows without an ad are skipped and repeated ad ids count once, so rows about ads A, A and
     * none give 1.
     */
    val distinctAdIdCount: Int
        get() = selectedItems.mapNotNull { it.ad?.adId }.distinct().size

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        if (!enabled) selectedItems.clear()
    }

    fun toggleSelection(item: ConversationItem) {
        val existing = selectedItems.firstOrNull { it.id == item.id }
        if (existing != null) selectedItems.remove(existing) else selectedItems.add(item)
    }

    fun addConversations(items: List<ConversationItem>) {
        items.forEach { item -> if (selectedItems.none { it.id == item.id }) selectedItems.add(item) }
    }

    fun cancelSelectionMode() {
        setSelectionMode(false)
    }
}
