// Part of the backend stand-in (Backend.kt): search-quest behind the gateway (calls carrying the gateway's
// SEARCH-QUEST service header; its paths start at the host's root: search, map, heatmap, org: a user's own ads, and a search key's sub-market siblings), the recommerce
// semantic and related searches, the job smart search and AI summary, and the user's saved searches. Every
// answer is computed from the held ads and saved searches; a logged-in user's search for a text is held as a last search.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.pow
import no.ralrizo.map.abbreviateValue
import no.ralrizo.map.latY
import no.ralrizo.map.lngX
import no.ralrizo.map.Cluster
import no.ralrizo.map.ClusterPoint
import no.ralrizo.map.kdbush.KDBush
import no.ralrizo.search.SearchKey

object SearchRoutes : Route {
    private const val PAGE_SIZE = 10

    /** A filter search-quest offers: [field] of the held ad, values counted ([range] false) or spanned. */
    private class Facet(val name: String, val title: String, val field: String, val range: Boolean = false, val unit: String = "", val year: Boolean = false)

    private val facets = mapOf(
        "recommerce" to listOf(Facet("category", "Kategori", "category"), Facet("location", "Område", "location"), Facet("price", "Pris", "price", true, "kr")),
        "mobility" to listOf(Facet("make", "Merke", "make"), Facet("location", "Område", "location"), Facet("price", "Pris", "price", true, "kr"),
            Facet("year", "Modellår", "year", true, year = true), Facet("mileage", "Kilometerstand", "mileage", true, "km")),
        "realestate" to listOf(Facet("location", "Område", "location"), Facet("property_type", "Boligtype", "propertyType"),
            Facet("price", "Prisantydning", "price", true, "kr"), Facet("area", "Areal", "area", true, "m²")),
        "job" to listOf(Facet("location", "Område", "location"), Facet("industry", "Arbeidsgiver", "employer")),
    )

    override fun answer(call: Call, state: State): Reply? {
        if (call.headers["finn-gw-service"] == "SEARCH-QUEST") return quest(call, state)
        call.match("POST", "gw", "v1/semantic-search")?.let { return semantic(call, state) }
        call.match("POST", "gw", "v1/related-searches")?.let { return related(call, state) }
        call.match("POST", "gw", "job-smart-search")?.let { return smartSearch(call, state) }
        call.match("GET", "gw", "job-ai-summary/{adId}")?.let { return aiSummary(it.getValue("adId"), state) }
        if (call.host == "gw" && call.path.substringBefore('/') == "savedsearches") return savedSearches(call, state)
        return null
    }

    // search-quest: the verb is the first path segment, the search key the next.
    private fun quest(call: Call, state: State): Reply {
        val verb = call.path.substringBefore('/')
        // "org" is a user's or organisation's own recommerce ads (orgId), under no search key of its own.
        val key = (if (verb == "org") SearchKey.SEARCH_ID_BAP_COMMON else runCatching { SearchKey.valueOf(call.path.substringAfter('/').substringBefore('/')) }.getOrNull())
            ?: return Reply.json(mapOf("message" to "Unknown search key: ${call.path}", "status" to 400), 400)
        val params = call.query
        val all = state.list("ads").filter { matchesKey(it, key) && it.path("status").asText() == "active" && (verb != "org" || it.path("ownerId").asText() == params["orgId"]) }
        val hits = sorted(all.filter { ad -> matches(ad, params, null) }, params["sort"])
        // a logged-in user's search for a text is held as their last search (the latest of the same search moves up)
        val user = call.user?.path("id")?.asText()
        if (verb == "search" && user != null && !params["q"].isNullOrBlank() && params["include_results"] != "false") {
            val last = state.list("lastSearches")
            (last.firstOrNull { it.path("userId").asText() == user && it.path("searchKey").asText() == key.name && it.path("query").asText() == params["q"] } as ObjectNode?
                ?: last.addObject().put("id", "l${state.nextId()}").put("userId", user).put("searchKey", key.name).put("query", params["q"]))
                .put("created", Instant.now().toString())
        }
        return when (verb) {
            "search", "map", "org" -> Reply.json(result(key, params, all, hits))
            "heatmap" -> Reply.json(result(key, params, all, hits.filter { inBox(it, params["box"]) }).also {
                it.set<JsonNode>("heatmap", heatmap(hits.filter { ad -> inBox(ad, params["box"]) }, params["box"].orEmpty(), params["zoom"]?.toIntOrNull() ?: 0))
            })
            // the search keys of the key's vertical that it or a held ad is under, the filter sheet's sub-markets
            "subverticalSiblings" -> Reply.json((listOf(key.name) + state.list("ads").map { it.path("searchKey").asText() }).distinct()
                .mapNotNull { runCatching { SearchKey.valueOf(it) }.getOrNull() }.filter { it.vertical == key.vertical }
                .map { mapOf("search_key" to it.name, "label" to it.description) })
            "sort" -> Reply.json(sorts[verticalOf(key)].orEmpty().map { (sort, description) -> mapOf("sort" to sort, "description" to description) })
            else -> Reply.json(mapOf("message" to "Unknown endpoint $verb", "status" to 404), 404)
        }
    }

    /** The orders [sorted] puts the hits in, by vertical (RELEVANCE keeps the held order). */
    private val sorts = mapOf(
        "recommerce" to listOf("RELEVANCE" to "Mest relevant", "PUBLISHED_DESC" to "Nyeste først", "PUBLISHED_ASC" to "Eldste først",
            "PRICE_ASC" to "Pris lav-høy", "PRICE_DESC" to "Pris høy-lav"),
        "mobility" to listOf("RELEVANCE" to "Mest relevant", "PUBLISHED_DESC" to "Sist publisert", "PRICE_ASC" to "Pris lav-høy",
            "PRICE_DESC" to "Pris høy-lav", "YEAR_DESC" to "Modellår nyest-eldst", "MILEAGE_ASC" to "Kilometer lav-høy"),
        "realestate" to listOf("RELEVANCE" to "Mest relevant", "PUBLISHED_DESC" to "Publisert", "PRICE_ASKING_ASC" to "Prisantydning lav-høy",
            "PRICE_ASKING_DESC" to "Prisantydning høy-lav", "AREA_PROM_ASC" to "Areal lav-høy"),
        "job" to listOf("RELEVANCE" to "Mest relevant", "PUBLISHED_DESC" to "Publisert"),
    )

    private fun verticalOf(key: SearchKey) = when (key.index) {
        no.ralrizo.search.Index.BAP -> "recommerce"
        no.ralrizo.search.Index.MOTOR -> "mobility"
        no.ralrizo.search.Index.REALESTATE -> "realestate"
        no.ralrizo.search.Index.JOB -> "job"
        else -> ""
    }

    /** An ad is in a key's search when it was placed under that key, or the key is its vertical's common or all search. */
    private fun matchesKey(ad: JsonNode, key: SearchKey): Boolean =
        ad.path("searchKey").asText() == key.name ||
            (ad.path("vertical").asText() == verticalOf(key) && (key.name.endsWith("_COMMON") || key.name.endsWith("_ALL")))

    /** Whether [ad] passes the query and every filter in [params] but [except]. */
    fun matches(ad: JsonNode, params: Map<String, String>, except: String?): Boolean {
        params["q"]?.takeIf { it.isNotBlank() }?.let { q -> if (!containsAllWords(ad, q)) return false }
        params["bbox"]?.let { if (!inBox(ad, it)) return false }
        for (facet in facets[ad.path("vertical").asText()].orEmpty()) {
            if (facet.name == except) continue
            val value = ad.path(facet.field)
            if (facet.range) {
                params["${facet.name}_from"]?.toDoubleOrNull()?.let { if (!value.isNumber || value.asDouble() < it) return false }
                params["${facet.name}_to"]?.toDoubleOrNull()?.let { if (!value.isNumber || value.asDouble() > it) return false }
            } else {
                // a category comes at each of its levels in the app's form ("sub_category" = "1.friluftsliv.sykkel"): the path after the level index
                val wanted = if (facet.name == "category") categoryLevels.mapNotNull { params[it]?.substringAfter('.') } else listOfNotNull(params[facet.name])
                if (wanted.any { value.asText() != it && !value.asText().startsWith("$it.") }) return false
            }
        }
        return true
    }

    /** The names of a category's levels, as the app sends them from a breadcrumb. */
    private val categoryLevels = listOf("category", "sub_category", "product_category")

    /**
     * The search parameter that opens the held category [path] ("friluftsliv.sykkel") in the app's form: its level's
     * name, and its level index before the path ("sub_category" to "1.friluftsliv.sykkel").
     */
    fun categoryParameter(path: String): Pair<String, String> {
        val level = path.count { it == '.' }
        return categoryLevels[minOf(level, categoryLevels.size - 1)] to "$level.$path"
    }

    private fun text(ad: JsonNode) = listOf("title", "description", "category", "make", "model", "employer", "jobTitle", "location")
        .joinToString(" ") { ad.path(it).asText() }.lowercase()

    private fun containsAllWords(ad: JsonNode, q: String): Boolean = words(q).all { it in text(ad) }

    private fun words(q: String) = q.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun sorted(ads: List<JsonNode>, sort: String?): List<JsonNode> {
        fun num(field: String) = compareBy<JsonNode> { it.path(field).asDouble() }
        val published = compareBy<JsonNode> { it.path("created").asText() }
        return when (sort) {
            "PRICE_ASC", "PRICE_ASKING_ASC" -> ads.sortedWith(num("price"))
            "PRICE_DESC", "PRICE_ASKING_DESC" -> ads.sortedWith(num("price").reversed())
            "PUBLISHED_ASC" -> ads.sortedWith(published)
            "PUBLISHED_DESC" -> ads.sortedWith(published.reversed())
            "YEAR_ASC" -> ads.sortedWith(num("year"))
            "YEAR_DESC" -> ads.sortedWith(num("year").reversed())
            "MILEAGE_ASC" -> ads.sortedWith(num("mileage"))
            "MILEAGE_DESC" -> ads.sortedWith(num("mileage").reversed())
            "AREA_PROM_ASC", "AREA_ASC" -> ads.sortedWith(num("area"))
            "AREA_PROM_DESC", "AREA_DESC" -> ads.sortedWith(num("area").reversed())
            else -> ads
        }
    }

    private fun result(key: SearchKey, params: Map<String, String>, all: List<JsonNode>, hits: List<JsonNode>): ObjectNode {
        val size = params["rows"]?.toIntOrNull() ?: PAGE_SIZE
        val last = maxOf(1, ceil(hits.size / size.toDouble()).toInt())
        val page = (params["page"]?.toIntOrNull() ?: 1).coerceIn(1, last)
        val node = json.createObjectNode()
        if (params["include_results"] != "false") {
            val docs = node.putArray("docs")
            hits.drop((page - 1) * size).take(size).forEach { docs.add(doc(it, key)) }
        }
        if (params["include_filters"] != "false") node.set<JsonNode>("filters", filters(key, params, all))
        val meta = node.putObject("metadata")
        val echoed = meta.putObject("params")
        params.filterKeys { it != "client" }.forEach { (k, v) -> echoed.putArray(k).add(v) }
        meta.put("search_key", key.name)
        params["sort"]?.let { meta.put("selected_sort", it) }
        meta.putObject("result_size").put("match_count", hits.size).put("group_count", hits.size)
        meta.putObject("paging").put("param", "page").put("current", page).put("first", 1).put("last", last)
        meta.put("title", key.description)
        meta.putObject("descriptions").put("title", key.description).put("search_key", key.name).put("vertical", verticalOf(key))
        meta.put("uuid", UUID.randomUUID().toString())
        meta.put("is_savable_search", true)
        meta.put("is_end_of_paging", false)
        return node
    }

    /** The filters of [key]'s search, counted over the held ads that pass every other filter. */
    private fun filters(key: SearchKey, params: Map<String, String>, all: List<JsonNode>): ArrayNode {
        val out = json.createArrayNode()
        for (facet in facets[verticalOf(key)].orEmpty()) {
            val ads = all.filter { matches(it, params, facet.name) }
            if (facet.range) {
                val values = ads.map { it.path(facet.field) }.filter { it.isNumber }.map { it.asInt() }
                if (values.isEmpty()) continue
                val min = if (facet.year) values.min() else 0
                out.addObject().put("name", facet.name).put("display_name", facet.title).put("type", "range")
                    .put("min_value", min).put("max_value", values.max()).put("step", 1).put("unit", facet.unit).put("is_year", facet.year)
            } else {
                val values = ads.map { it.path(facet.field).asText() }.filter { it.isNotEmpty() }
                if (values.isEmpty()) continue
                val filter = out.addObject().put("name", facet.name).put("display_name", facet.title)
                items(filter.putArray("filter_items"), facet.name, values, "", params)
            }
        }
        return out
    }

    /** The tree of dotted [values] under [prefix] ("sport" holds "sport.sykkel"), each with its hit count. */
    private fun items(into: ArrayNode, name: String, values: List<String>, prefix: String, params: Map<String, String>) {
        val below = values.filter { it.startsWith(prefix) }.map { it.removePrefix(prefix) }
        for ((segment, count) in below.groupingBy { it.substringBefore('.') }.eachCount()) {
            val value = prefix + segment
            // a category's level is sent in the app's form, as a breadcrumb sends it
            val (key, sent) = if (name == "category") categoryParameter(value) else name to value
            val item = into.addObject().put("display_name", segment.replaceFirstChar { it.uppercase() }).put("name", key)
                .put("value", sent).put("hits", count).put("selected", params[key] == sent)
            val children = values.filter { it.startsWith("$value.") }
            if (children.isNotEmpty()) items(item.putArray("filter_items"), name, children, "$value.", params)
        }
    }

    private fun millis(time: String) = runCatching { Instant.parse(time).toEpochMilli() }
        .getOrElse { LocalDate.parse(time).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() }

    private fun imageUrl(path: String) = System.getProperty("nmp.backend", "") + path

    /** The held ad as search-quest writes its result entry. */
    fun doc(ad: JsonNode, key: SearchKey): ObjectNode {
        val node = json.createObjectNode()
        val id = ad.path("id").asText()
        val time = millis(ad.path("created").asText())
        val images = ad.path("images").map { it.asText() }
        node.put("id", id).put("main_search_key", ad.path("searchKey").asText(key.name)).put("heading", ad.path("title").asText())
            .put("location", ad.path("location").asText()).put("timestamp", time)
        // its numeric id, which the real-estate and job entries read as their ad id
        id.toLongOrNull()?.let { node.put("ad_id", it) }
        node.putArray("flags")
        node.putArray("labels")
        images.firstOrNull()?.let { node.putObject("image").put("url", imageUrl(it)).put("path", it) }
        if (ad.has("lat")) node.putObject("coordinates").put("lat", ad.path("lat").asDouble()).put("lon", ad.path("lng").asDouble())
        val price = json.createObjectNode().put("amount", ad.path("price").asInt()).put("currency_code", "NOK")
        when (ad.path("vertical").asText()) {
            "recommerce" -> node.put("type", "bap").put("trade_type", "Til salgs").set<JsonNode>("price", price)
            "mobility" -> if (ad.path("type").asText() == "boat") {
                node.put("type", "boat").put("year", ad.path("year").asInt()).set<JsonNode>("price", price)
            } else {
                node.put("type", "motor").put("year", ad.path("year").asInt()).put("mileage", ad.path("mileage").asInt())
                    .put("regno", ad.path("regno").asText()).put("make", ad.path("make").asText()).put("model", ad.path("model").asText())
                    .put("fuel", ad.path("fuel").asText()).put("transmission", ad.path("gearbox").asText()).set<JsonNode>("price", price)
                node.putArray("service_documents")
            }
            "realestate" -> {
                node.put("type", "realestate").put("number_of_bedrooms", ad.path("bedrooms").asInt())
                    .put("property_type_description", ad.path("propertyType").asText()).put("owner_type_description", ad.path("ownership").asText())
                    .put("local_area_name", ad.path("location").asText())
                node.set<JsonNode>("price_suggestion", price)
                node.set<JsonNode>("price_total", price)
                node.putObject("price_shared_cost").put("amount", 0)
                node.putObject("area").put("size", ad.path("area").asInt()).put("unit", "m²").put("description", "P-rom")
                node.putObject("area_plot").put("size", 0).put("unit", "m²").put("description", "Tomt")
                val viewings = node.putArray("viewing_times")
                ad.path("viewings").forEach { viewings.add(millis(it.asText())) }
            }
            "job" -> {
                node.put("type", "job").put("job_title", ad.path("jobTitle").asText()).put("company_name", ad.path("employer").asText())
                    .put("published", time).put("no_of_positions", 1)
                ad.path("deadline").asText().takeIf { it.isNotEmpty() }?.let { node.put("deadline", millis(it)) }
                images.firstOrNull()?.let { node.putObject("logo").put("url", imageUrl(it)).put("path", it) }
            }
        }
        if (images.isNotEmpty() && node.path("type").asText() in setOf("bap", "realestate")) {
            val urls = node.putArray("image_urls")
            images.forEach { urls.add(imageUrl(it)) }
        }
        return node
    }

    /** Whether the ad lies in the box "west,south,east,north" (no box: everywhere). */
    private fun inBox(ad: JsonNode, box: String?): Boolean {
        val edges = box?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 4 } ?: return true
        val lat = ad.path("lat").asDouble()
        val lng = ad.path("lng").asDouble()
        return ad.has("lat") && lng >= edges[0] && lat >= edges[1] && lng <= edges[2] && lat <= edges[3]
    }

    /**
     * The hits clustered at [zoom] as the map's tiles draw them: points closer than 40 of a 512-wide tile's
     * pixels join the first point's cluster (the app's KD-tree finds them); a cluster opens at the first zoom
     * where its points no longer all fall within that distance of its first point.
     */
    private fun heatmap(hits: List<JsonNode>, box: String, zoom: Int): ObjectNode {
        val located = hits.filter { it.has("lat") }
        val points = located.map { Cluster(ClusterPoint(lngX(it.path("lng").asDouble()), latY(it.path("lat").asDouble())), 1) }
        fun radius(z: Int) = 40.0 / (512.0 * 2.0.pow(z))
        val tree = KDBush(points)
        val taken = BooleanArray(points.size)
        val node = json.createObjectNode()
        val features = json.createArrayNode()
        for (i in points.indices) {
            if (taken[i]) continue
            val members = tree.within(points[i].p.x, points[i].p.y, radius(zoom)).filter { !taken[it] }.ifEmpty { listOf(i) }
            members.forEach { taken[it] = true }
            val ads = members.map { located[it] }
            val lats = ads.map { it.path("lat").asDouble() }
            val lngs = ads.map { it.path("lng").asDouble() }
            val feature = features.addObject()
            feature.putObject("geometry").putArray("coordinates").add(lngs.average()).add(lats.average())
            val props = feature.putObject("properties").put("sum", ads.size).put("bbox", "${lngs.min()},${lats.min()},${lngs.max()},${lats.max()}")
                .put("cluster", ads.size > 1)
            if (ads.size > 1) {
                props.put("sum_abbreviated", abbreviateValue(ads.size).toString())
                props.put("cluster_zoom", (zoom + 1..30).first { z -> tree.within(points[i].p.x, points[i].p.y, radius(z)).count { it in members } < members.size })
            }
        }
        val edges = box.split(',').mapNotNull { it.trim().toDoubleOrNull() }.takeIf { it.size == 4 } ?: listOf(-180.0, -85.0, 180.0, 85.0)
        node.putObject("heatmap_metadata").put("grid_level", zoom).put("columns", 1).put("rows", 1)
            .put("max_value", features.maxOfOrNull { it.path("properties").path("sum").asInt() } ?: 0).put("min_value", 0)
            .put("min_x", edges[0]).put("max_x", edges[2]).put("min_y", edges[1]).put("max_y", edges[3])
            .put("square_width", edges[2] - edges[0]).put("square_height", edges[3] - edges[1])
            .put("half_width", (edges[2] - edges[0]) / 2).put("half_height", (edges[3] - edges[1]) / 2)
        node.set<JsonNode>("heatmap_features", features)
        return node
    }

    /** Held recommerce ads that any word of the question names, as the semantic search answers them. */
    private fun semanticHits(question: String, state: State): List<JsonNode> {
        val asked = words(question).filter { it.length > 2 }
        return state.list("ads").filter { ad -> ad.path("vertical").asText() == "recommerce" && asked.any { it in text(ad) } }
    }

    private fun semantic(call: Call, state: State): Reply {
        val body = call.json
        val hits = semanticHits(body.path("q").asText(), state).take(body.path("limit").asInt(100))
        val node = json.createObjectNode()
        val docs = node.putArray("docs")
        for (ad in hits) {
            val doc = docs.addObject().put("id", ad.path("id").asText()).put("heading", ad.path("title").asText()).put("tradeType", "Til salgs")
            doc.putObject("price").put("amount", ad.path("price").asInt())
            ad.path("images").firstOrNull()?.let { doc.putObject("image").put("url", imageUrl(it.asText())) }
        }
        node.putObject("metadata").put("numResults", hits.size)
        return Reply.json(node)
    }

    /** Other searches the held ads that match the text suggest: their categories' names, with their images. */
    private fun related(call: Call, state: State): Reply {
        val q = call.json.path("q").asText()
        val hits = semanticHits(q, state)
        val node = json.createObjectNode().put("id", "related-${words(q).joinToString("-")}").put("suggestion_type", "related_searches").put("ai_generated", false)
        val suggestions = node.putArray("search_term_suggestions")
        hits.groupBy { it.path("category").asText().substringAfterLast('.') }.filterKeys { it.isNotEmpty() && it != q.lowercase() }
            .forEach { (term, ads) ->
                val urls = suggestions.addObject().put("search_term", term).putArray("search_result_image_urls")
                ads.flatMap { it.path("images").map { image -> imageUrl(image.asText()) } }.forEach { urls.add(it) }
            }
        return Reply.json(node)
    }

    /** The job ads any word of the user's message names, and the model's turn that tells how many. */
    private fun smartSearch(call: Call, state: State): Reply {
        val body = call.json
        val userText = body.path("userText").asText()
        if (userText.isBlank()) return Reply.json(mapOf("message" to "userText is empty"), 400)
        val asked = words(userText).filter { it.length > 2 }
        val jobs = state.list("ads").filter { ad -> ad.path("vertical").asText() == "job" && asked.any { it in text(ad) } }
            .take(body.path("maxItemsForFullTextSearch").asInt(50))
        val node = json.createObjectNode()
        val items = node.putArray("items")
        for (ad in jobs) {
            items.addObject().put("companyName", ad.path("employer").asText()).put("heading", ad.path("title").asText())
                .put("subheading", ad.path("jobTitle").asText()).put("itemId", ad.path("id").asText()).put("location", ad.path("location").asText())
                .put("logoUrl", ad.path("images").firstOrNull()?.let { imageUrl(it.asText()) }).put("published", millis(ad.path("created").asText()) / 1000)
                .put("dataSource", "SEARCH")
        }
        val history = node.putObject("history").put("userText", userText)
            .put("modelText", if (jobs.isEmpty()) "Jeg fant ingen stillinger for «$userText»." else "Jeg fant ${jobs.size} stillinger for «$userText».")
        history.putObject("fullTextSearch").put("query", userText)
        val response = history.putObject("fullTextSearchResponse").put("numberOfResults", jobs.size)
        val top = response.putArray("topJobAds")
        jobs.forEach { top.add(it.path("id").asText()) }
        val turns = body.path("history").size()
        node.putObject("meta").put("contextLanguage", body.path("contextLanguage").asText("no")).put("currentIteration", turns + 1)
            .put("numberOfFullTextSearchResults", jobs.size).put("numberOfInteractions", turns + 1).put("numberOfSemanticSearchResults", 0)
            .put("tokenCount", 0)
        return Reply.json(node)
    }

    /** The summary of a held job ad, read from its fields. */
    private fun aiSummary(adId: String, state: State): Reply {
        val ad = state.find("ads", "id", adId)?.takeIf { it.path("vertical").asText() == "job" }
            ?: return Reply.json(mapOf("message" to "No job ad $adId"), 404)
        val summary = json.createObjectNode().put("jobTitle", ad.path("jobTitle").asText()).put("description", ad.path("description").asText())
            .put("company", ad.path("employer").asText()).put("location", ad.path("location").asText()).put("deadline", ad.path("deadline").asText())
        return Reply.json(json.createObjectNode().apply { putObject("data").set<JsonNode>("summary", summary) })
    }

    // Saved searches: a held one's numeric id is the digits of its id ("s1" is 1).
    private fun numericId(held: JsonNode) = held.path("id").asText().filter { it.isDigit() }.toLongOrNull()

    private fun savedSearches(call: Call, state: State): Reply {
        val user = call.user ?: return Reply.json(mapOf("message" to "Not logged in"), 401)
        val userId = user.path("id").asText()
        val held = state.list("savedSearches")
        val mine = held.filter { it.path("userId").asText() == userId }
        call.match("GET", "gw", "savedsearches")?.let {
            val wanted = call.query["id"]?.toLongOrNull()
            val list = mine.filter { wanted == null || numericId(it) == wanted }.take(call.query["rows"]?.toIntOrNull() ?: Int.MAX_VALUE)
            return Reply.json(list.map { api(it) })
        }
        call.match("POST", "gw", "savedsearches")?.let {
            val entry = held.addObject().put("id", state.nextId().toString()).put("userId", userId).put("created", Instant.now().toString())
            update(entry, call.json)
            return Reply.json(numericId(entry)!!)
        }
        call.match("PUT", "gw", "savedsearches")?.let {
            val entry = mine.firstOrNull { numericId(it) == call.json.path("id").asLong() } as ObjectNode?
                ?: return Reply.json(mapOf("message" to "No such saved search"), 404)
            update(entry, call.json)
            return Reply.empty()
        }
        call.match("DELETE", "gw", "savedsearches/{id}")?.let { path ->
            val index = held.indexOfFirst { it.path("userId").asText() == userId && numericId(it) == path.getValue("id").toLongOrNull() }
            if (index < 0) return Reply.json(mapOf("message" to "No such saved search"), 404)
            held.remove(index)
            return Reply.empty()
        }
        return Reply.json(mapOf("message" to "no such endpoint"), 404)
    }

    /** Holds what the app sent of a saved search: its name, key, parameters and notifications. */
    private fun update(entry: ObjectNode, sent: JsonNode) {
        entry.put("name", sent.path("description").asText()).put("searchKey", sent.path("searchKey").asText())
        entry.set<JsonNode>("filters", sent.path("parameters").deepCopy<JsonNode>().takeIf { it.isObject } ?: json.createObjectNode())
        entry.put("query", sent.path("parameters").path("q").path(0).asText())
        entry.set<JsonNode>("notifications", sent.path("notifications").deepCopy<JsonNode>().takeIf { it.isArray } ?: json.createArrayNode())
        entry.put("notify", entry.path("notifications").size() > 0)
        entry.put("changed", Instant.now().toString())
    }

    /** A held saved search as the app's API model reads it. */
    private fun api(held: JsonNode): ObjectNode {
        val key = runCatching { SearchKey.valueOf(held.path("searchKey").asText()) }.getOrNull()
        val node = json.createObjectNode().put("id", numericId(held)).put("type", "ALERT").put("userKey", held.path("userId").asText())
            .put("searchKey", held.path("searchKey").asText()).put("description", held.path("name").asText())
            .put("created", millis(held.path("created").asText())).put("deleted", false)
            .put("searchKeyDescription", key?.description).put("vertical", key?.vertical?.name).put("verticalDescription", key?.description)
        held.path("changed").asText().takeIf { it.isNotEmpty() }?.let { node.put("changed", millis(it)) }
        node.set<JsonNode>("notifications", held.path("notifications").takeIf { it.isArray }?.deepCopy()
            ?: json.createArrayNode().apply { if (held.path("notify").asBoolean()) add("PUSH") })
        node.set<JsonNode>("parameters", held.path("filters").deepCopy<JsonNode>().takeIf { it.isObject } ?: json.createObjectNode())
        return node
    }
}
