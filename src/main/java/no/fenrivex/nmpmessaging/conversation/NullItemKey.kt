package no.fenrivex.nmpmessaging.conversation

/**
 * Default per-item content type for the message list: always null.
 */
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Returning null for every item gives all items one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
