/*
 * Routing provider whose provide always returns an empty map, so nothing is routed.
 */
package no.ralrizo.search.quest.routing

import no.ralrizo.search.Index
import okhttp3.OkHttpClient

class NoOpRoutingProvider : RoutingProvider {
    override fun provide(): Map<Index, Pair<String, OkHttpClient>> {
        return emptyMap()
    }
}
