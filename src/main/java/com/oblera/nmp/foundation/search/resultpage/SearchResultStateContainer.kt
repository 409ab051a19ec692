package com.oblera.nmp.foundation.search.resultpage

/**
 * Holds the latest search results of a result page, shared by its presenter and view.
 */
interface SearchResultStateContainer<T> {
    var results: T?
}
