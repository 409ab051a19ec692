/*
 * Binds items to a key function, so a key is computed from the index alone.
 */
package com.oblera.nmp.frontpage.ui

class ItemKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
