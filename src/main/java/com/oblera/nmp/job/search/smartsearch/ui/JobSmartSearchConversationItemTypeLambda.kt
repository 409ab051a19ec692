/*
 * Returns null as the content type for every index, after reading items[index].
 */
package com.oblera.nmp.job.search.smartsearch.ui

class JobSmartSearchConversationItemTypeLambda(
    val items: List<*>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
