// Part of the backend stand-in (Backend.kt): the sign-in service that the sign-in SDK's stand-in talks to (login
// page, code and token exchange; a sign-in with eID marks the user eID-verified; a web session from a one-time code, which
// the web's app-login page takes) and the gateway's login server, which turns a sign-in code into the app's token.
package backend

import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.UUID

object SignInRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "signin", "authorize")?.let { return Reply.html(loginPage(call.query, null)) }
        call.match("POST", "signin", "login")?.let {
            val form = call.form
            val user = state.list("users").firstOrNull {
                it.path("email").asText() == form["email"] && it.path("password").asText() == form["password"]
            } ?: return Reply.html(loginPage(form, "Feil e-postadresse eller passord."), 401)
            if (form["mfa"].orEmpty().startsWith("EID")) (user as ObjectNode).put("eidVerified", true)
            val code = grant(state, "signInCodes", user.path("id").asText())
            return Reply.redirect("${form["redirect_uri"]}?code=$code" + (form["state"]?.let { "&state=$it" } ?: ""))
        }
        call.match("POST", "signin", "token")?.let {
            val userId = take(state, "signInCodes", call.json.path("code").asText()) ?: return Reply.json(mapOf("error" to "invalid_grant"), 400)
            return Reply.json(mapOf("user_id" to userId, "id_token" to grant(state, "idTokens", userId)))
        }
        call.match("POST", "signin", "code")?.let {
            val userId = state.find("idTokens", "token", call.json.path("id_token").asText())?.path("userId")?.asText()
                ?: return Reply.json(mapOf("error" to "invalid_token"), 401)
            return Reply.json(mapOf("code" to grant(state, "oneTimeCodes", userId)))
        }
        call.match("POST", "signin", "logout")?.let {
            take(state, "idTokens", call.json.path("id_token").asText())
            return Reply.json(mapOf<String, String>())
        }
        call.match("GET", "signin", "session")?.let {
            // A web session for the user of the one-time code; without one, the web's login page.
            val redirect = call.query["redirect_uri"].orEmpty()
            val userId = take(state, "oneTimeCodes", call.query["code"].orEmpty()) ?: return Reply.redirect("$redirect/flow/login")
            return Reply.redirect("$redirect?session=" + grant(state, "webSessions", userId))
        }
        call.match("GET", "web", "auth/app-login")?.let {
            val held = state.find("webSessions", "token", call.query["session"].orEmpty()) ?: return Reply.redirect("app-login/flow/login")
            return Reply.redirect(System.getProperty("nmp.backend") + "?user=" + held.path("userId").asText())
        }
        call.match("POST", "gw", "public/login")?.let {
            val body = call.json
            val holder = state.find("idTokens", "token", body.path("idToken").asText())?.path("userId")?.asText()
            val userId = take(state, "oneTimeCodes", body.path("code").asText())
            if (userId == null || userId != holder) return Reply.json(mapOf("error" to "invalid code"), 401)
            return Reply.json(mapOf("token" to grant(state, "sessions", userId), "tokenType" to "Bearer", "userId" to userId))
        }
        call.match("GET", "gw", "public/auth")?.let { return if (call.user != null) Reply.empty() else Reply.empty(401) }
        call.match("DELETE", "gw", "public/auth")?.let {
            take(state, "sessions", call.headers["authorization"].orEmpty().substringAfterLast(' '))
            return Reply.empty()
        }
        return null
    }

    /** A new random token in [list] that stands for [userId]. */
    private fun grant(state: State, list: String, userId: String): String =
        UUID.randomUUID().toString().also { state.list(list).addObject().put("token", it).put("userId", userId) }

    /** Removes the token from [list] and gives the user it stood for, or null when it is not held. */
    private fun take(state: State, list: String, token: String): String? {
        val held = state.list(list)
        val index = held.indexOfFirst { it.path("token").asText() == token }
        return if (index < 0) null else (held.remove(index) as ObjectNode).path("userId").asText()
    }

    private fun loginPage(fields: Map<String, String>, error: String?): String {
        fun hidden(name: String) = fields[name]?.let { "<input type=\"hidden\" name=\"$name\" value=\"$it\">" }.orEmpty()
        return "<html><body><h1>Logg inn</h1>" + (error?.let { "<p>$it</p>" } ?: "") +
            "<form method=\"post\" action=\"login\">" + hidden("redirect_uri") + hidden("state") + hidden("client_id") + hidden("mfa") +
            "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">" +
            "<button type=\"submit\">Logg inn</button></form></body></html>"
    }
}
