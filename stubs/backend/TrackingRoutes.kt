// Part of the backend stand-in (Backend.kt): the advertising config (the held placements of a page) and what the banners
// report of them, the content-marketing teasers, the pole-position promotions, the experiments' variants, and, plain, the
// analytics collectors (Pulse's configuration and collector, the search event collector), which hold what they are sent.
package backend

import com.fasterxml.jackson.databind.JsonNode

object TrackingRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("POST", "gw", "api/config")?.let { return Reply.json(adConfig(state, call.json)) }
        call.match("POST", "gw", "api/tracking")?.let {
            // what the app's banners report of their placements: held
            state.list("placementEvents").add(call.json)
            return Reply.empty()
        }
        call.match("GET", "gw", "api/advertising/contentful/app/data/teaser/sov")?.let {
            // the content-marketing teasers held for the vertical asked about
            return Reply.json(mapOf("data" to state.list("contentMarketing").filter { it.path("vertical").asText() == call.query["vertical"] }
                .map { mapOf("id" to it.path("id").asText(), "url" to it.path("url").asText()) }))
        }
        call.match("GET", "gw", "api/advertising/contentful/app/teaser/id/{id}")?.let { params ->
            // a held teaser as the page the app shows in its slot
            val teaser = state.find("contentMarketing", "id", params.getValue("id")) ?: return Reply.empty(404)
            return Reply.html("<html><body><a href=\"${teaser.path("url").asText()}\"><h2>${teaser.path("title").asText()}</h2></a></body></html>")
        }
        call.match("GET", "gw", "pole-position/search/{searchKey}")?.let { params ->
            // the promotion bought for the search, when its ad is for sale and passes the search's query and filters
            val key = runCatching { no.ralrizo.search.SearchKey.valueOf(params.getValue("searchKey")) }.getOrNull() ?: return Reply.empty(404)
            val promotion = state.list("polePositions").firstOrNull { it.path("searchKey").asText() == key.name }
            val ad = promotion?.let { state.find("ads", "id", it.path("adId").asText()) }
                ?.takeIf { it.path("status").asText() == "active" && SearchRoutes.matches(it, call.query, null) }
                ?: return Reply.json(emptyMap<String, Any>())
            return Reply.json(mapOf("result" to mapOf("searchEntry" to SearchRoutes.doc(ad, key), "labels" to promotion.path("labels"))))
        }
        if (call.method == "GET" && call.host == "web" && call.path.startsWith("ec/")) {
            // the search event collector, plain: it holds what it is sent
            state.list("collectedEvents").add(json.valueToTree<JsonNode>(call.query + ("event" to call.path)))
            return Reply.empty()
        }
        call.match("POST", "gw", "experiments")?.let {
            // the variants held for the experiments the app asks about
            val asked = call.json.path("experiments").map { it.asText() }
            return Reply.json(mapOf("experiments" to state.list("experiments").filter { it.path("name").asText() in asked }
                .associate { it.path("name").asText() to it.path("variant").asText() }))
        }
        call.match("GET", "pulse", "config")?.let {
            // the tracker's configuration: the identity service and the collector are here
            val here = System.getProperty("nmp.backend") + "pulse/"
            return Reply.json(mapOf("android" to mapOf("cis" to here, "dataCollector" to here + "collector", "minVersion" to 1, "configurationRefreshInterval" to 3600)))
        }
        call.match("POST", "pulse", "collector")?.let {
            // the analytics collector, plain: it holds the events it is sent
            val body = if (call.headers["content-encoding"] == "gzip") java.util.zip.GZIPInputStream(call.body.inputStream()).readBytes() else call.body
            json.readTree(body).forEach { state.list("pulseEvents").add(it) }
            return Reply.empty()
        }
        return null
    }

    /** The advertising config of one page: the held placements of its page type, their ad server Google Ad Manager, targeting its vertical. */
    private fun adConfig(state: State, request: JsonNode): Map<String, Any?> {
        // the vertical asked for (the front page's), else the item's or the search's
        val ad = state.find("ads", "id", request.path("adId").asText())
            ?: state.list("ads").firstOrNull { it.path("searchKey").asText() == request.path("searchKey").asText() }
        val vertical = request.path("vertical").textValue() ?: ad?.path("vertical")?.asText()
        return mapOf(
            "brand" to request.path("brand").asText(),
            "pageType" to request.path("pageType").asText(),
            "deviceType" to request.path("deviceType").asText(),
            "vertical_level_1" to vertical,
            "adServer" to mapOf("gam" to mapOf("targeting" to listOfNotNull(vertical?.let { mapOf("key" to "vertical", "value" to listOf(it)) }))),
            "placements" to state.list("adPlacements").filter { it.path("pageType").asText() == request.path("pageType").asText() }.map {
                mapOf(
                    "placementId" to it.path("placementId").asText(),
                    "intermingle" to if (it.has("grid")) mapOf("grid" to it.path("grid").asInt(), "list" to it.path("list").asInt()) else null,
                    "adServer" to mapOf(
                        "type" to "gam",
                        "config" to mapOf("path" to it.path("path").asText(), "mediaTypes" to listOfNotNull(
                            mapOf("width" to it.path("width").asInt(), "height" to it.path("height").asInt(), "type" to "display"),
                            mapOf("type" to "native").takeIf { _ -> it.path("native").asBoolean() },
                        )),
                    ),
                )
            },
        )
    }
}
