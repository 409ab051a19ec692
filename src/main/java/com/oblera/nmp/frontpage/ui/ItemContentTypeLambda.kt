/*
 * Exposes an item list as a lambda that takes only an index.
 */
package com.oblera.nmp.frontpage.ui

class ItemContentTypeLambda(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Reading items[index] throws when the index is outside the list.
     */
    override fun invoke(index: Int): Any? =
        items[index]?.let {
            null
        }
}
