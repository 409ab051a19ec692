package no.fenrivex.searchdata.lastsearches

import java.util.UUID

/**
 * The user's last searches, newest first: filled from the server and added to as the user
 * searches, so a search can be told apart as one done before.
 */
class LastSearchesSimpleCache {
    private val searches = mutableListOf<LastSearch>()

    fun get(): List<LastSearch> = synchronized(searches) { searches.toList() }

    fun clear() {
        synchronized(searches) { searches.clear() }
    }

    fun updateFromNetwork(lastSearches: List<LastSearch>) {
        synchronized(searches) {
            searches.clear()
            searches.addAll(lastSearches)
        }
    }

    /**
     * Puts the search first; an earlier entry of the same search is dropped.
     */
    fun saveSearch(params: Map<String, List<String>>, searchKey: String?) {
        val key = searchKey.orEmpty()
        synchronized(searches) {
            searches.removeAll { it.matches(key, params) }
            searches.add(0, LastSearch(UUID.randomUUID().toString(), params, key))
        }
    }
}
