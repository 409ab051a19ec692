package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

// Maps every item to null.
internal object DefaultItemKey : Function1<Any?, Any?> {
    /**
     * Returns null for any item, including a null item.
     */
    override fun invoke(item: Any?): Any? = null
}
