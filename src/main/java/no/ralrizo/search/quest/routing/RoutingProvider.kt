/*
 * Contract for supplying each search index with a base URL and an HTTP client.
 */
package no.ralrizo.search.quest.routing

import no.ralrizo.search.Index
import okhttp3.OkHttpClient

interface RoutingProvider {

    fun provide(): Map<Index, Pair<String, OkHttpClient>>

}
