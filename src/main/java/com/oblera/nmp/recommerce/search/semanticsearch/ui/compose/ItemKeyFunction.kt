package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

// Maps an item index to the key of the item at that index.
internal class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when i is outside 0 until items.size.
     */
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
