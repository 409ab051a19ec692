// Part of the backend stand-in (Backend.kt): the notification centre's service (a user's saved searches' hits among
// the held ads, and the tips held for the user: price drops and the like) and the push devices' registry.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

object NotificationRoutes : Route {
    private val day = DateTimeFormatter.ofPattern("d. MMMM", Locale("nb")).withZone(ZoneOffset.UTC)

    override fun answer(call: Call, state: State): Reply? {
        val me = call.user?.path("id")?.asText()
        call.match("POST", "gw", "public/v2/devices")?.let {
            me ?: return Reply.json(mapOf("error" to "unauthorized"), 401)
            val token = call.json.path("token").asText()
            val held = state.find("devices", "token", token) ?: state.list("devices").addObject()
            held.setAll<JsonNode>(call.json as ObjectNode)
            held.put("userId", me)
            return Reply.empty()
        }
        call.match("DELETE", "gw", "public/v2/devices/{type}/{token}")?.let { p ->
            // The push token names the device: the app sends this beside ending its session, which may end first.
            state.list("devices").indexOfFirst { it.path("token").asText() == p["token"] }
                .takeIf { it >= 0 }?.let { state.list("devices").remove(it) }
            return Reply.empty()
        }
        if (call.host != "gw" || !call.path.startsWith("notifications/")) return null
        me ?: return Reply.json(mapOf("error" to "unauthorized"), 401)
        call.match("GET", "gw", "notifications/check-new")?.let {
            return Reply.json(mapOf(
                "hasSearchNotifications" to hits(state, me).any { !read(state, it.id) },
                "hasPersonalNotifications" to tips(state, me).any { !it.path("read").asBoolean() },
            ))
        }
        call.match("GET", "gw", "notifications/search/chrono")?.let {
            val after = call.query["startAfter"]?.toLong()
            return Reply.json(mapOf("notifications" to hits(state, me).dropWhile { after != null && it.id != after }
                .drop(if (after != null) 1 else 0).take(20).map { hit(state, it) }))
        }
        call.match("GET", "gw", "notifications/search/by-day")?.let {
            return Reply.json(mapOf("days" to hits(state, me).groupBy { day.format(it.time) }.map { (title, list) ->
                mapOf("title" to title, "savedSearches" to list.groupBy { it.search }.map { (search, teasers) ->
                    mapOf("id" to number(search), "name" to search.path("name").asText(), "type" to "alert",
                        "notificationsCount" to teasers.size, "teasers" to teasers.take(3).map { hit(state, it) - "savedSearch" })
                })
            }))
        }
        call.match("GET", "gw", "notifications/saved-searches/{id}")?.let { p ->
            val list = hits(state, me).filter { number(it.search) == p.getValue("id").toLong() }
            val from = call.query["startFrom"]?.toLong()
            val start = list.indexOfFirst { it.id == from }.coerceAtLeast(0) + if (from != null && call.query["inclusive"] != "true") 1 else 0
            val page = list.drop(start)
            return Reply.json(mapOf("notifications" to (if (call.query["singleDay"] == "true") page.filter {
                day.format(it.time) == day.format(page.first().time)
            } else page).map { hit(state, it) }))
        }
        call.match("DELETE", "gw", "notifications/search/{id}")?.let { p ->
            state.list("deletedNotifications").add(p.getValue("id").toLong())
            return Reply.empty()
        }
        call.match("HEAD", "gw", "notifications/readNotification")?.let {
            state.list("readNotifications").add(call.query["notificationId"]?.toLong())
            return Reply.empty(200)
        }
        call.match("HEAD", "gw", "notifications/readAllUser")?.let {
            hits(state, me).forEach { state.list("readNotifications").add(it.id) }
            tips(state, me).forEach { it.put("read", true) }
            return Reply.empty(200)
        }
        call.match("PUT", "gw", "notifications/read")?.let {
            tips(state, me).filter { it.path("id").asText() == call.query["referenceId"] }.forEach { it.put("read", true) }
            return Reply.empty()
        }
        call.match("PUT", "gw", "notifications/viewed")?.let { return Reply.empty() }
        call.match("GET", "gw", "notifications/personal")?.let {
            return Reply.json(mapOf("days" to tips(state, me).groupBy { day.format(Instant.parse(it.path("timestamp").asText())) }.map { (title, list) ->
                mapOf("title" to title, "notifications" to list.map { tip ->
                    val ad = state.find("ads", "id", tip.path("adId").asText())
                    mapOf(
                        "id" to tip.path("id").asLong(), "timestamp" to tip.path("timestamp").asText(), "content" to tip.path("content").asText(),
                        "heading" to tip.path("heading").asText(null), "ad" to ad?.let { ad(it) }, "image" to ad?.let { image(it) },
                        "icon" to null, "targetUrl" to tip.path("targetUrl").asText(ad?.let { "${System.getProperty("nmp.backend")}${it.path("id").asText()}" }),
                        "actionButton" to null, "trackingId" to "tip-${tip.path("id").asText()}", "trackingParams" to null,
                        "metadata" to tip.get("oldPrice")?.let { mapOf("oldPrice" to it.asLong(), "newPrice" to ad?.path("price")?.asLong()) },
                        "read" to tip.path("read").asBoolean(), "template" to tip.path("template").asText("DEFAULT"),
                    )
                })
            }))
        }
        return null
    }

    private class Hit(val id: Long, val search: JsonNode, val ad: JsonNode, val time: Instant)

    private fun number(search: JsonNode) = search.path("id").asText().filter { it.isDigit() }.toLong()

    /** The hits of the user's notifying saved searches: the held ads of others whose title has the query, newest first. */
    private fun hits(state: State, me: String): List<Hit> = state.list("savedSearches")
        .filter { it.path("userId").asText() == me && it.path("notify").asBoolean() }
        .flatMap { search ->
            state.list("ads").filter {
                it.path("ownerId").asText() != me && it.path("searchKey").asText() == search.path("searchKey").asText() &&
                    it.path("title").asText().contains(search.path("query").asText(), ignoreCase = true)
            }.map { Hit(number(search) * 100000 + it.path("id").asLong(), search, it, Instant.parse(it.path("created").asText())) }
        }
        .filter { hit -> state.list("deletedNotifications").none { it.asLong() == hit.id } }
        .sortedByDescending { it.time }

    private fun read(state: State, id: Long) = state.list("readNotifications").any { it.asLong() == id }

    private fun tips(state: State, me: String) = state.list("tips").map { it as ObjectNode }.filter { it.path("userId").asText() == me }
        .sortedByDescending { it.path("timestamp").asText() }

    private fun image(ad: JsonNode) = System.getProperty("nmp.backend") + ad.path("images").path(0).asText()

    private fun ad(ad: JsonNode) = mapOf("id" to ad.path("id").asLong(), "price" to ad.path("price").asLong(), "location" to ad.path("location").asText())

    private fun hit(state: State, hit: Hit) = mapOf(
        "id" to hit.id, "timestamp" to hit.time.toString(), "content" to hit.ad.path("title").asText(), "image" to image(hit.ad),
        "targetUrl" to "${System.getProperty("nmp.backend")}${hit.ad.path("id").asText()}", "trackingId" to "hit-${hit.id}",
        "read" to read(state, hit.id), "ad" to ad(hit.ad),
        "savedSearch" to mapOf("id" to number(hit.search), "name" to hit.search.path("name").asText(), "type" to "alert"),
    )
}
