package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.data.MessageItem

/**
 * Returns the content type for a message item at the given content index.
 */
internal class ItemContentTypeLookup(
    private val contentType: (MessageItem) -> Any?,
    private val items: List<MessageItem>
) : (Int) -> Any? {
    /**
     * The index must be within items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
