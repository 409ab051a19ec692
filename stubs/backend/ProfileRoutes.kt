// Part of the backend stand-in (Backend.kt): the logged-in user's own profile on the trust profile service.
package backend

object ProfileRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "trust-profile-api/me")?.let {
            val user = call.user ?: return Reply.empty(401)
            val received = state.list("reviews").filter { it.path("toUserId").asText() == user.path("id").asText() }
            return Reply.json(mapOf(
                "profile" to mapOf(
                    "name" to user.path("name").asText(),
                    "email" to user.path("email").asText(),
                    "phone" to user.path("phone").asText(),
                    "profilePicture" to System.getProperty("nmp.backend") + user.path("image").asText(),
                    "verified" to user.path("verified").asBoolean(),
                ),
                "reputation" to mapOf("feedback" to mapOf(
                    "rating" to received.map { it.path("rating").asDouble() }.average().takeIf { !it.isNaN() },
                    "receivedCount" to received.size,
                )),
            ))
        }
        return null
    }
}
