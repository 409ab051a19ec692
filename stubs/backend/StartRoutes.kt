// Part of the backend stand-in (Backend.kt): what the app calls at start and the front page shows: feature toggles,
// the market grid, the content feed (recommendations from the held ads), the broadcast service messages, and for a
// logged-in user the transaction status cards; and, plain, the analytics identity service (Pulse) that the feed waits for.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

object StartRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "feature-toggles")?.let { return Reply.json(state.root.path("toggles")) }
        call.match("GET", "gw", "public/v5/categories")?.let { return Reply.json(mapOf("grid" to state.list("markets").map(::gridMarket))) }
        call.match("GET", "gw", "content-feed/frontpage")?.let { return Reply.json(feed(state, call.user)) }
        call.match("GET", "gw", "broadcasts")?.let { return Reply.json(state.list("broadcasts")) }
        call.match("GET", "gw", "ui/frontpage/transactions")?.let {
            val user = call.user ?: return Reply.empty(401)
            return Reply.json(transactionFeed(state, user.path("id").asText()))
        }
        call.match("GET", "gw", "mobility-tjm/sale-process/entries")?.let {
            val user = call.user ?: return Reply.empty(401)
            return Reply.json(state.list("saleProcesses").filter { it.path("userId").asText() == user.path("id").asText() })
        }
        call.match("POST", "pulse", "api/v2/identify/{actorType}")?.let {
            // the analytics identity service, plain: a new environment id for each device that asks; its events go to the collector (TrackingRoutes)
            val id = java.util.UUID.randomUUID().toString()
            return Reply.json(mapOf("data" to mapOf("environmentId" to "sdrn:environment:$id", "jwe" to id, "doTracking" to true)))
        }
        return null
    }

    /** A held market as the grid gives it: a tile that opens its in-app page (a path on the web host) where it holds one, else its search. */
    private fun gridMarket(market: JsonNode) = mapOf(
        "id" to market.path("id").asText(),
        "label" to market.path("label").asText(),
        "icon" to mapOf("name" to market.path("icon").path("name").asText()),
        "destinations" to mapOf("search" to market.get("search"), "native_nav" to market.path("nativeNav").textValue(),
            "priority" to listOfNotNull("native_nav".takeIf { market.has("nativeNav") }, "search".takeIf { market.has("search") })),
    )

    /** The held ads that are for sale, newest first, the user's own left out. */
    fun recommended(state: State, user: ObjectNode?): List<JsonNode> = state.list("ads")
        .filter { it.path("status").asText() == "active" && it.path("ownerId").asText() != user?.path("id")?.asText() }
        .sortedByDescending { it.path("created").asText() }

    private fun feed(state: State, user: ObjectNode?) = mapOf(
        "items" to recommended(state, user).map(DiscoveryRoutes::adItem),
        "fetchMore" to emptyList<String>(),
        "isPersonal" to (user != null),
    )

    fun imageUrl(ad: JsonNode): String? = ad.path("images").firstOrNull()?.asText()?.let { System.getProperty("nmp.backend") + it }

    /** The user's newest transaction, as the front page's status card shows it. */
    private fun transactionFeed(state: State, userId: String): Map<String, Any?> {
        val transaction = state.list("transactions")
            .filter { it.path("sellerId").asText() == userId || it.path("buyerId").asText() == userId }
            .maxByOrNull { it.path("created").asText() }
        val ad = transaction?.let { state.find("ads", "id", it.path("adId").asText()) }
        return mapOf(
            "sections" to mapOf(
                "head" to mapOf("title" to "Dine handler"),
                "transaction" to listOfNotNull(transaction?.let {
                    mapOf(
                        "adId" to it.path("adId").asLong(),
                        "transactionId" to it.path("id").asText(),
                        "title" to ad?.path("title")?.asText(),
                        "statusString" to TransactionRoutes.statusText[it.path("status").asText()],
                        "image" to ad?.let(::imageUrl),
                        "role" to if (it.path("sellerId").asText() == userId) "SELLER" else "BUYER",
                    )
                }),
            ),
        )
    }
}
