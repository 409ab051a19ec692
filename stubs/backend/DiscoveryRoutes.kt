// Part of the backend stand-in (Backend.kt): the front page's discovery services: the category explorer's tree, the
// global search's suggestions (with the user's last and saved searches), the saved-search stories, the recommerce
// explore page's recommendations and the mobility landing pages, each computed from the held markets, ads and searches.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

object DiscoveryRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "public/v3/category-explorer")?.let { return Reply.json(mapOf("catex_tree" to categoryTree(state))) }
        call.match("GET", "gw", "search/newfrontier/suggest")?.let { return Reply.json(suggest(state, call.user, call.query["term"])) }
        call.match("DELETE", "gw", "lastsearches")?.let {
            val user = call.user ?: return Reply.empty(401)
            state.list("lastSearches").removeAll { it.path("userId").asText() == user.path("id").asText() && call.query["id"].let { id -> id == null || it.path("id").asText() == id } }
            return Reply.empty()
        }
        call.match("GET", "gw", "stories")?.let {
            val user = call.user ?: return Reply.empty(401)
            return Reply.json(mapOf("stories" to savedSearches(state, user).mapNotNull { search ->
                hits(state, search).firstOrNull()?.let { mapOf("savedSearch" to storySearch(search), "notification" to notification(state, user, it)) }
            }))
        }
        call.match("GET", "gw", "stories/{savedSearchId}")?.let { params ->
            val user = call.user ?: return Reply.empty(401)
            val search = savedSearches(state, user).firstOrNull { numericId(it) == params["savedSearchId"] } ?: return Reply.empty(404)
            return Reply.json(mapOf("notifications" to hits(state, search).reversed().map { notification(state, user, it) }))
        }
        call.match("POST", "gw", "stories/notifications/{notificationId}/read")?.let { params ->
            val user = call.user ?: return Reply.empty(401)
            state.list("storyReads").addObject().put("userId", user.path("id").asText()).put("adId", params["notificationId"])
            return Reply.empty()
        }
        call.match("GET", "gw", "recommendations/bap")?.let {
            val ads = StartRoutes.recommended(state, call.user).filter { it.path("vertical").asText() == "recommerce" }
            return recommendations(ads)
        }
        // an item page's similar ads: the other held ads of its vertical that are for sale
        call.match("GET", "gw", "recommendations/{vertical}/{id}")?.let { p ->
            val vertical = state.find("ads", "id", p.getValue("id"))?.path("vertical")?.asText()
            val ads = StartRoutes.recommended(state, call.user).filter { it.path("vertical").asText() == vertical && it.path("id").asText() != p["id"] }
            return recommendations(ads)
        }
        call.match("GET", "gw", "v1/{subVertical}")?.let { params ->
            state.list("markets").firstOrNull { it.path("id").asText() == params["subVertical"] }?.let { return landingPage(state, it) }
        }
        return null
    }

    /** A recommendation feed of [ads], all in one page. */
    private fun recommendations(ads: List<JsonNode>) =
        Reply.json(mapOf("items" to ads.map(::adItem), "size" to ads.size, "fetchMore" to emptyList<String>()))

    /** A held ad as the feeds give it. */
    fun adItem(ad: JsonNode) = mapOf(
        "type" to "AD",
        "id" to ad.path("id").asText(),
        "ad-type" to ad.path("type").asText(),
        "description" to ad.path("title").asText(),
        "location" to ad.path("location").asText(),
        "price" to ad.get("price")?.let { mapOf("value" to it.asInt()) },
        "image" to StartRoutes.imageUrl(ad)?.let { mapOf("url" to it, "width" to 800, "height" to 600) },
    ).filterValues { it != null }

    private fun searchKeyOf(market: JsonNode) = market.path("search").path("search_key").asText()

    private fun adsOf(state: State, searchKey: String) =
        state.list("ads").filter { it.path("searchKey").asText() == searchKey && it.path("status").asText() == "active" }

    private fun matches(ad: JsonNode, term: String) =
        listOf("title", "description", "make", "model").any { ad.path(it).asText().contains(term, ignoreCase = true) }

    /** Each market is a heading over the categories of its held ads; every node opens its search. */
    private fun categoryTree(state: State) = state.list("markets").filter { it.has("search") }.map { market ->
        val key = searchKeyOf(market)
        fun node(id: String, label: String, type: String, params: List<Map<String, Any>>, subtree: List<Any>) = mapOf(
            "id" to id, "label" to label, "node_type" to type, "subtree" to subtree,
            "destinations" to mapOf("search" to mapOf("search_key" to key, "search_parameters" to params), "priority" to listOf("search")),
        )
        val categories = adsOf(state, key).mapNotNull { it.path("category").asText(null) }.distinct().sorted().map { category ->
            node(category, category.substringAfterLast('.').replaceFirstChar(Char::uppercase), "CATEGORY",
                listOf(SearchRoutes.categoryParameter(category).let { (name, value) -> mapOf("key" to name, "values" to listOf(value)) }), emptyList())
        }
        node(market.path("id").asText(), market.path("label").asText(), "H1", emptyList(), categories)
    }

    private fun savedSearches(state: State, user: ObjectNode) =
        state.list("savedSearches").filter { it.path("userId").asText() == user.path("id").asText() }

    /** The held ads that a saved search finds, newest first. */
    private fun hits(state: State, search: JsonNode) = adsOf(state, search.path("searchKey").asText())
        .filter { search.path("query").asText().let { query -> query.isEmpty() || matches(it, query) } }
        .sortedByDescending { it.path("created").asText() }

    /** Story and notification ids are numbers: a saved search's is the number in its id, a hit's its ad's id. */
    private fun numericId(search: JsonNode) = search.path("id").asText().filter(Char::isDigit)

    private fun storySearch(search: JsonNode) = mapOf("id" to numericId(search).toLong(), "name" to search.path("name").asText())

    private fun notification(state: State, user: ObjectNode, ad: JsonNode) = mapOf(
        "id" to ad.path("id").asLong(),
        "image" to StartRoutes.imageUrl(ad),
        "content" to ad.path("title").asText(),
        "timestamp" to ad.path("created").asText(),
        "read" to state.list("storyReads").any { it.path("userId") == user.path("id") && it.path("adId").asText() == ad.path("id").asText() },
        "ad" to mapOf("id" to ad.path("id").asLong(), "location" to ad.path("location").asText(), "price" to ad.path("price").asInt()),
    )

    /**
     * Without a term: the user's last searches and saved searches. With one: a search in each market whose held ads
     * the term finds, with their count; the one with the most is chosen.
     */
    private fun suggest(state: State, user: ObjectNode?, term: String?): Map<String, Any> {
        fun result(type: String, title: String, secondary: String, protocol: String, path: String, params: List<String>, hits: Int? = null) = mapOf(
            "resultType" to type, "title" to title, "secondaryTitle" to secondary, "hits" to hits,
            "link" to mapOf("protocol" to protocol, "path" to path, "params" to params, "url" to null),
        )
        fun label(key: String) = state.list("markets").firstOrNull { searchKeyOf(it) == key }?.path("label")?.asText().orEmpty()
        val groups = if (term.isNullOrBlank()) {
            val userId = user?.path("id")?.asText()
            listOf(
                "Siste søk" to state.list("lastSearches").filter { it.path("userId").asText() == userId }
                    .sortedByDescending { it.path("created").asText() }.map {
                        result("LASTSEARCHES", it.path("query").asText(), label(it.path("searchKey").asText()), "LASTSEARCH",
                            it.path("searchKey").asText() + "/" + it.path("id").asText(), listOf("q=" + it.path("query").asText()))
                    },
                "Lagrede søk" to state.list("savedSearches").filter { it.path("userId").asText() == userId }.map {
                    result("SAVEDSEARCH", it.path("name").asText(), label(it.path("searchKey").asText()), "SAVEDSEARCH",
                        it.path("searchKey").asText() + "/" + numericId(it), emptyList())
                },
            )
        } else {
            val searches = state.list("markets").mapNotNull { market ->
                val found = adsOf(state, searchKeyOf(market)).count { matches(it, term) }
                if (found == 0) null else result("SEARCHKEY", term, "${market.path("label").asText()} ($found)", "SEARCH", searchKeyOf(market), listOf("q=$term"), found)
            }
            // the search that the keyboard's search key runs: the one in the market where the term finds the most
            val best = searches.maxByOrNull { it["hits"] as Int }
            listOf("Søk" to searches.map { if (it === best) it + ("chooseMe" to true) else it })
        }
        return mapOf(
            "results" to groups.filter { it.second.isNotEmpty() }.map { (header, results) -> mapOf("groupingHeader" to header, "results" to results) },
            "metaData" to mapOf("timing" to 0),
        )
    }

    /** A mobility landing page: its market's title, the makes of the held ads as categories, and those ads. */
    private fun landingPage(state: State, market: JsonNode): Reply {
        val key = searchKeyOf(market)
        val ads = adsOf(state, key).sortedByDescending { it.path("created").asText() }
        return Reply.json(mapOf(
            "title" to market.path("label").asText(),
            "categories" to mapOf("header" to "Merker", "items" to ads.groupBy { it.path("make").asText() }.map { (make, held) ->
                mapOf("title" to make, "hits" to held.size.toString(), "searchKey" to key, "params" to listOf(mapOf("key" to "q", "value" to make)))
            }),
            "recommendations" to mapOf("header" to "Anbefalt for deg", "items" to ads.map {
                mapOf("itemId" to it.path("id").asLong(), "title" to it.path("title").asText(), "type" to it.path("type").asText(),
                    "metadata" to listOfNotNull(it.path("year").asText(null), it.path("location").asText(null)).joinToString(" · "),
                    "price" to it.path("price").asText().kr(), "imageUrl" to StartRoutes.imageUrl(it))
            }),
        ))
    }
}
