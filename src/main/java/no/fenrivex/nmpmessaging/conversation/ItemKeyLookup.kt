package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.data.MessageItem

/**
 * Returns the key for a message item at the given content index.
 */
internal class ItemKeyLookup(
    private val key: (MessageItem) -> Any,
    private val items: List<MessageItem>
) : (Int) -> Any {
    /**
     * The index must be within items, or the list access throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
