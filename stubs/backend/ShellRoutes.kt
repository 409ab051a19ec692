// Part of the backend stand-in (Backend.kt): the shell's own calls: the consent categories' purpose ids (held in
// consentCategories), the privacy settings service (the held privacy categories, and each user's or visitor's given
// consents and objections, held in privacyChoices) and, on the image host, a held user's picture (the avatar that the
// bottom bar shows), drawn in a colour of its own from the user's id, a held ad's images, and a place's map image (one colour).
package backend

import com.fasterxml.jackson.databind.JsonNode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object ShellRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "img", "users/{file}")?.let {
            val user = state.find("users", "image", "img/users/${it["file"]}") ?: return null
            return picture(user.path("id").asText(), 96, 96)
        }
        // A place's map image (map.png?lat=…&lng=…, with the map type and the size "WxH" that the app adds): no map is
        // drawn, only a picture of that size in a colour of the place's own.
        call.match("GET", "img", "map.png")?.let {
            val (width, height) = call.query["size"]?.split('x')?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 } ?: listOf(400, 300)
            return picture("${call.query["lat"]},${call.query["lng"]}", width, height)
        }
        // A held ad's image or floor plan, in any size the app asks for (dynamic/{size}/ before its path): one uploaded in ad
        // input as it was uploaded, else drawn in a colour of its own from its path.
        if (call.method == "GET" && call.host == "img") {
            val path = call.path.replace(Regex("^dynamic/[^/]+/"), "").let { if (it.startsWith("img/")) it else "img/$it" }
            state.list("ads").firstNotNullOfOrNull { it.path("uploads").get(path) }?.let { return Reply(200, it.binaryValue(), "image/jpeg") }
            if ((state.list("ads") + state.list("floorPlans")).any { held -> held.path("images").any { it.asText() == path } }) return picture(path, 400, 300)
        }
        call.match("GET", "gw", "consent/categories/{file}")?.let {
            // the consent platform's purpose ids of each consent category, as held for the app's consent property
            val property = state.find("consentCategories", "property", it.getValue("file").removeSuffix(".json")) ?: return Reply.empty(404)
            return Reply.json(property.path("categories"))
        }
        return privacy(call, state)
    }

    /** A plain picture, [width] by [height], in a colour drawn from [key]. */
    private fun picture(key: String, width: Int, height: Int): Reply {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val colour = key.hashCode() and 0xffffff
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, colour)
        return Reply(200, ByteArrayOutputStream().also { out -> ImageIO.write(image, "png", out) }.toByteArray(), "image/png")
    }

    /** The privacy settings service: users/{id}/… for a logged-in user (their token's), anonymous-users/{id}/… for a visitor. */
    private fun privacy(call: Call, state: State): Reply? {
        val parts = call.path.trim('/').split('/')
        if (call.host != "gw" || parts.size < 3 || parts[0] !in setOf("users", "anonymous-users")) return null
        val subject = "${parts[0]}/${parts[1]}"
        val brand = parts[2] == "brand"
        val rest = parts.drop(if (brand) 3 else 2)
        val choices = state.list("privacyChoices")
        val mine = parts[0] == "anonymous-users" || call.user?.path("id")?.asText() == parts[1]
        return when {
            call.method == "GET" && rest == listOf("privacy-settings", "v2") -> {
                if (!mine) return Reply.empty(401)
                val categories = state.list("privacyCategories").filter { it.path("brand").asBoolean() == brand }
                fun of(kind: String) = categories.filter { it.path("settings").all { s -> s.path("kind").asText() == kind } }.map { category(it, subject, state) }
                Reply.json(mapOf("consentCategories" to of("consent"), "objectionCategories" to of("objection")))
            }
            call.method == "PUT" && rest.size == 1 && rest[0] in setOf("consent", "objection") -> {
                if (!mine) return Reply.empty(401)
                val setting = call.json.path("key").path("id").asText()
                choices.removeAll { it.path("subject").asText() == subject && it.path("setting").asText() == setting }
                choices.addObject().put("subject", subject).put("setting", setting).put("kind", rest[0]).put("id", "${rest[0]}-${state.nextId()}")
                Reply.empty()
            }
            call.method == "DELETE" && rest.size == 2 && rest[0] in setOf("consent", "objection") -> when {
                !mine -> Reply.empty(401)
                choices.removeAll { it.path("subject").asText() == subject && it.path("id").asText() == rest[1] } -> Reply.empty()
                else -> Reply.empty(404)
            }
            else -> null
        }
    }

    /** A held privacy category as [subject] has it: each setting's current state from the subject's held choices. */
    private fun category(category: JsonNode, subject: String, state: State) = mapOf(
        "purpose" to category.path("purpose").asText(),
        "categoryTitle" to category.path("categoryTitle").asText(),
        "settings" to category.path("settings").map { setting ->
            val kind = setting.path("kind").asText()
            val id = setting.path("key").path("id").asText()
            val held = state.list("privacyChoices").firstOrNull { it.path("subject").asText() == subject && it.path("setting").asText() == id }
            val key = held?.let { mapOf("id" to it.path("id").asText(), "ver" to setting.path("key").path("ver").asInt()) }
            mapOf(
                "key" to setting.path("key"),
                "activities" to setting.path("activities"),
                "content" to setting.path("content"),
                "currentState" to if (kind == "consent") mapOf("hasConsent" to (held != null), "consentKey" to key)
                else mapOf("hasObjection" to (held != null), "objectionKey" to key),
            )
        },
    )
}
