// Part of the backend stand-in (Backend.kt): the favourites service (FavoriteService, FavoriteManagementService):
// the logged-in user's folders, the ads in them, notes, shared lists and the price-change setting, held in
// "favoriteFolders" (folders with their adIds) and "favoriteComments"; and the ads recommended on a sold favourite's page.
package backend

import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

object FavoritesRoutes : Route {
    private const val ROOT = "favorites/v2/"

    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "recommendations/fav-bap-img/{adId}")?.let { p ->
            // The sold favourite's page: the held ads for sale of its kind.
            val sold = ad(state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val ads = state.list("ads").filter { it.path("type") == sold.path("type") && it.path("status").asText() == "active" }
            return Reply.json(mapOf("items" to ads.map(DiscoveryRoutes::adItem), "size" to ads.size, "fetchMore" to emptyList<String>()))
        }
        if (!call.path.startsWith(ROOT) || call.host != "gw") return null
        call.match("GET", "gw", ROOT + "shared/{shareId}")?.let { p ->
            val folder = state.find("favoriteFolders", "shareId", p.getValue("shareId")) ?: return Reply.json(mapOf("error" to "no such list"), 404)
            return Reply.json(folderWithItems(state, folder, null))
        }
        val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        val userId = user.path("id").asText()
        val folders = state.list("favoriteFolders").filter { it.path("userId").asText() == userId }.map { it as ObjectNode }
        fun folder(id: String) = folders.firstOrNull { it.path("id").asText() == id }
        fun nameTaken(name: String) = folders.any { it.path("name").asText().equals(name.trim(), ignoreCase = true) }

        call.match("GET", "gw", ROOT + "folders")?.let {
            return Reply.json(folders.mapIndexed { i, f ->
                mapOf(
                    "folderid" to f.path("id").asLong(), "name" to f.path("name").asText(), "num" to f.path("adIds").size(),
                    "image" to f.path("adIds").firstOrNull()?.let { ad(state, it.asText())?.let(StartRoutes::imageUrl) },
                    "defaultFolder" to (i == 0), "shareid" to f.path("shareId").textValue(),
                )
            })
        }
        call.match("POST", "gw", ROOT + "folders")?.let {
            val name = call.json.path("name").asText().trim()
            if (name.isEmpty()) return Reply.json(mapOf("error" to "name missing"), 400)
            if (nameTaken(name)) return Reply.json(mapOf("error" to "name taken"), 409)
            val id = state.nextId()
            state.list("favoriteFolders").addObject().put("id", id.toString()).put("userId", userId).put("name", name).putArray("adIds")
            return Reply.json(mapOf("folderid" to id))
        }
        call.match("DELETE", "gw", ROOT + "folders")?.let {
            val ids = call.json.path("folders").map { it.asText() }.toSet()
            state.list("favoriteFolders").removeAll { it.path("userId").asText() == userId && it.path("id").asText() in ids }
            return Reply.empty()
        }
        call.match("GET", "gw", ROOT + "folders/{folderId}")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            return Reply.json(folderWithItems(state, f, call.query["q"]))
        }
        call.match("PATCH", "gw", ROOT + "folders/{folderId}")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            val name = call.json.path("name").asText().trim()
            if (name.isEmpty()) return Reply.json(mapOf("error" to "name missing"), 400)
            if (!name.equals(f.path("name").asText(), ignoreCase = true) && nameTaken(name)) return Reply.json(mapOf("error" to "name taken"), 409)
            f.put("name", name)
            return Reply.empty()
        }
        call.match("POST", "gw", ROOT + "folders/{folderId}/share")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            if (!f.hasNonNull("shareId")) f.put("shareId", UUID.randomUUID().toString().take(8))
            return Reply.json(mapOf("shareId" to f.path("shareId").asText()))
        }
        call.match("DELETE", "gw", ROOT + "folders/{folderId}/share")?.let { p ->
            folder(p.getValue("folderId"))?.remove("shareId") ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            return Reply.empty()
        }
        call.match("PUT", "gw", ROOT + "folders/{folderId}/items/{itemType}/{itemId}")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            val adId = p.getValue("itemId")
            if (ad(state, adId) == null) return Reply.json(mapOf("error" to "no such ad"), 404)
            val ids = f.withArray("adIds")
            if (ids.none { it.asText() == adId }) {
                ids.add(adId)
                f.with("added").put(adId, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
            }
            return Reply.empty()
        }
        call.match("DELETE", "gw", ROOT + "folders/{folderId}/items/{itemType}/{itemId}")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            removeAds(f, setOf(p.getValue("itemId")))
            return Reply.empty()
        }
        call.match("DELETE", "gw", ROOT + "folders/{folderId}/items")?.let { p ->
            val f = folder(p.getValue("folderId")) ?: return Reply.json(mapOf("error" to "no such folder"), 404)
            removeAds(f, call.json.path("items").map { it.path("finnkode").asText() }.toSet())
            return Reply.empty()
        }
        call.match("GET", "gw", ROOT + "items")?.let {
            return Reply.json(mapOf("items" to folders.flatMap { f ->
                f.path("adIds").mapNotNull { id -> ad(state, id.asText())?.let { mapOf("itemId" to id.asLong(), "type" to type(it), "folderId" to f.path("id").asLong()) } }
            }))
        }
        call.match("GET", "gw", ROOT + "items/{itemType}/{itemId}")?.let { p ->
            val f = folders.firstOrNull { f -> f.path("adIds").any { it.asText() == p.getValue("itemId") } }
                ?: return Reply.json(mapOf("error" to "not a favourite"), 404)
            return Reply.json(item(state, f, p.getValue("itemId"))!!)
        }
        call.match("GET", "gw", ROOT + "items/{itemType}/{itemId}/count")?.let { p ->
            val adId = p.getValue("itemId")
            return Reply.json(mapOf("counter" to state.list("favoriteFolders").count { f -> f.path("adIds").any { it.asText() == adId } }))
        }
        call.match("PUT", "gw", ROOT + "items/{itemType}/{itemId}/comment")?.let { p ->
            val held = comment(state, userId, p.getValue("itemId")) ?: state.list("favoriteComments").addObject()
                .put("userId", userId).put("adId", p.getValue("itemId"))
            held.put("comment", call.json.path("comment").asText())
            return Reply.empty()
        }
        call.match("DELETE", "gw", ROOT + "items/{itemType}/{itemId}/comment")?.let { p ->
            state.list("favoriteComments").removeAll { it.path("userId").asText() == userId && it.path("adId").asText() == p.getValue("itemId") }
            return Reply.empty()
        }
        call.match("GET", "gw", ROOT + "settings/price-change-notification")?.let {
            return Reply.json(user.path("priceChangeNotification").asBoolean(true))
        }
        call.match("PUT", "gw", ROOT + "settings/price-change-notification")?.let {
            user.put("priceChangeNotification", call.json.asBoolean())
            return Reply.empty()
        }
        return null
    }

    private fun ad(state: State, id: String): ObjectNode? = state.find("ads", "id", id)

    private fun comment(state: State, userId: String, adId: String): ObjectNode? =
        state.list("favoriteComments").firstOrNull { it.path("userId").asText() == userId && it.path("adId").asText() == adId } as ObjectNode?

    private fun type(ad: ObjectNode): String = ad.path("vertical").asText()

    private fun removeAds(folder: ObjectNode, ids: Set<String>) {
        (folder.path("adIds") as? ArrayNode)?.removeAll { it.asText() in ids }
    }

    /** The folder's ads whose title holds [query], as FavoriteFolderApi. */
    private fun folderWithItems(state: State, folder: ObjectNode, query: String?): Map<String, Any> = mapOf(
        "name" to folder.path("name").asText(),
        "items" to folder.path("adIds").mapNotNull { item(state, folder, it.asText()) }
            .filter { query == null || (it["itemData"] as Map<*, *>)["title"].toString().contains(query, ignoreCase = true) },
    )

    private fun item(state: State, folder: ObjectNode, adId: String): Map<String, Any?>? {
        val ad = ad(state, adId) ?: return null
        val sold = ad.path("status").asText() != "active"
        return mapOf(
            "itemData" to mapOf(
                "type" to "ad", "itemId" to adId.toLong(), "title" to ad.path("title").asText(), "schema" to ad.path("type").asText(),
                "status" to if (sold) "DEACTIVATED" else "ACTIVE", "statusText" to if (sold) "Solgt" else "Til salgs",
                "mainImage" to StartRoutes.imageUrl(ad), "lastUpdated" to ad.path("created").asText(),
                "location" to mapOf("lat" to ad.path("lat").asDouble(), "lon" to ad.path("lng").asDouble(), "postalPlace" to ad.path("location").asText()),
                "attributes" to mapOf("type" to "Bap", "price" to ad.path("price").asInt()),
            ),
            "created" to (folder.path("added").path(adId).textValue() ?: ad.path("created").asText()),
            "comment" to comment(state, folder.path("userId").asText(), adId)?.path("comment")?.asText(),
        )
    }
}
