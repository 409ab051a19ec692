package com.oblera.nmp.savedsearches

/**
 * The saved search that a search page shows, if it shows one.
 */
interface SaveSearchState {
    var savedSearchId: Long?
}
