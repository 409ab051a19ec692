/*
 * Turns a key function that takes an index and an item into a lookup by index alone, using
 * items[index].
 */
package com.oblera.nmp.job.search.smartsearch.ui

class JobSmartSearchConversationItemKeyLambda(
    val key: Function2<Int, Any?, Any>,
    val items: List<*>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
