// Part of the backend stand-in (Backend.kt): the rest of the trust profile service's "me" (TrustProfileService and
// ProfileImageImporter: the verification page (and the web's page that verifies a user), the profile picture upload and its removal; ProfileRoutes answers the
// profile itself), the KYC onboarding (KycService: the payout details of a user verified with eID, held in "kycOnboardings"), my page's rewards entry (RewardCenterService) and the image host's pictures that the app uploaded, held in "uploadedImages".
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.math.BigInteger
import java.util.Base64

object MyPageRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "img", "uploads/{name}")?.let { p ->
            val held = state.find("uploadedImages", "name", p.getValue("name")) ?: return Reply.empty(404)
            return Reply(200, Base64.getDecoder().decode(held.path("bytes").asText()), "image/jpeg")
        }
        call.match("GET", "gw", "ui/my-page/reward-center")?.let {
            return if (call.user != null) Reply.json(mapOf<String, Any>()) else Reply.json(mapOf("error" to "not logged in"), 401)
        }
        call.match("GET", "web", "verify")?.let {
            return Reply.html("<html><body><h1>Bli verifisert</h1><form method=\"post\" action=\"verify\">" +
                "<input type=\"hidden\" name=\"userId\" value=\"${call.query["userId"].orEmpty()}\"><input name=\"nationalId\">" +
                "<button type=\"submit\">Verifiser</button></form></body></html>")
        }
        call.match("POST", "web", "verify")?.let {
            // The national identity number the user typed: eleven digits verify the user, anything else fails.
            val user = state.find("users", "id", call.form["userId"].orEmpty()) ?: return Reply.empty(404)
            val verified = call.form["nationalId"].orEmpty().matches(Regex("[0-9]{11}"))
            if (verified) user.put("verified", true)
            return Reply.redirect(System.getProperty("nmp.backend") + "my-page?verified=$verified")
        }
        call.match("POST", "gw", "kyc/onboarding")?.let {
            val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
            if (!user.path("eidVerified").asBoolean()) return Reply.json(mapOf("error" to "identity not verified with eID"), 403)
            val details = call.json
            val iban = details.path("iban").asText().let { it.drop(4) + it.take(4) }.map { if (it.isDigit()) "$it" else "${it - 'A' + 10}" }.joinToString("")
            if (iban.isEmpty() || iban.any { !it.isDigit() } || BigInteger(iban).mod(BigInteger.valueOf(97)).toInt() != 1) return Reply.json(mapOf("error" to "invalid IBAN"), 422)
            if (!details.path("accountOwner").asText().equals(user.path("name").asText(), ignoreCase = true)) return Reply.json(mapOf("error" to "the account is not the user's"), 422)
            state.list("kycOnboardings").addObject().put("userId", user.path("id").asText()).setAll<JsonNode>(details as ObjectNode)
            return Reply.json(mapOf("status" to "APPROVED"))
        }
        val me = call.match("GET", "gw", "trust-profile-api/me/verification")
            ?: call.match("POST", "gw", "v2/me/avatar") ?: call.match("DELETE", "gw", "trust-profile-api/me/profile-image")
        if (me == null) return null
        val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        return when (call.method to call.path) {
            "GET" to "trust-profile-api/me/verification" ->
                Reply.json(mapOf("url" to System.getProperty("nmp.backend") + "verify?userId=" + user.path("id").asText()))
            "POST" to "v2/me/avatar" -> {
                val picture = filePart(call) ?: return Reply.json(mapOf("error" to "no image"), 400)
                val name = "${user.path("id").asText()}-${state.nextId()}.jpg"
                state.list("uploadedImages").addObject().put("name", name).put("bytes", Base64.getEncoder().encodeToString(picture))
                user.put("image", "img/uploads/$name")
                Reply.empty()
            }
            else -> {
                user.remove("image")
                Reply.empty()
            }
        }
    }

    /** The bytes of the multipart body's one file part, or null when there is none or it is empty. */
    fun filePart(call: Call): ByteArray? {
        val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val text = String(call.body, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("filename=") } ?: return null
        val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        return bytes.takeIf { it.isNotEmpty() }
    }
}
