package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

// Maps an item index to the content type of the item at that index.
internal class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An i outside 0 until items.size throws; a null content type passes through unchanged.
     */
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
