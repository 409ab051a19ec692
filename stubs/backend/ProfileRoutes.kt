// Part of the backend stand-in (Backend.kt): the logged-in user's own profile on the trust profile service; the
// company profile of an ad (its agency from seed.json's "agencies", else its shop), the realtor profiles of its
// agents and their pages on the web.
package backend

import com.fasterxml.jackson.databind.JsonNode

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
                    "rating" to TrustRoutes.score(received),
                    "receivedCount" to received.size,
                )),
            ))
        }
        call.match("GET", "gw", "public-ad/{id}")?.let { p ->
            val id = p.getValue("id")
            agency(state, id)?.let { return Reply.json(companyProfile(id, it, it.path("agents"))) }
            val org = state.find("ads", "id", id)?.path("organisationId")?.asText(null)?.let { state.find("organisations", "id", it) }
                ?: return Reply.json(mapOf("error" to "no company profile for $id"), 404)
            return Reply.json(companyProfile(id, org, listOf(org)))
        }
        call.match("GET", "gw", "realtorprofile/ad/{id}")?.let { p ->
            val agents = agency(state, p.getValue("id"))?.path("agents")?.toList().orEmpty()
            return Reply.json(mapOf("data" to agents.map { mapOf("phone" to it.path("phone").asText(), "profileUrl" to "realtor/${digits(it)}") }))
        }
        // An agent's realtor profile page: who the agent is and the agency's held ads.
        call.match("GET", "web", "realtor/{phone}")?.let { p ->
            val agency = state.list("agencies").firstOrNull { a -> a.path("agents").any { digits(it) == p.getValue("phone") } }
                ?: return Reply.html("<p>Fant ikke megleren</p>", 404)
            val agent = agency.path("agents").first { digits(it) == p.getValue("phone") }
            val ads = agency.path("adIds").mapNotNull { state.find("ads", "id", it.asText())?.path("title")?.asText() }
            return Reply.html("<h1>${agent.path("name").asText()}</h1><p>${agent.path("title").asText()}, ${agency.path("name").asText()}</p>" +
                ads.joinToString("") { "<li>$it</li>" })
        }
        return null
    }

    private fun agency(state: State, adId: String) = state.list("agencies").firstOrNull { a -> a.path("adIds").any { it.asText() == adId } }

    private fun digits(agent: JsonNode) = agent.path("phone").asText().filter { it.isDigit() }.takeLast(8)

    /** The profile box of an ad's agency or shop; an agency with a slogan has the extended one. */
    private fun companyProfile(adId: String, org: JsonNode, contacts: Iterable<JsonNode>) = mapOf(
        "adId" to adId.toLong(),
        "basicProfile" to mapOf(
            "orgId" to org.path("id").asLong(), "orgName" to org.path("name").asText(), "homepageUrl" to org.path("website").asText(null),
            "address" to mapOf("street" to org.path("street").asText(org.path("address").asText()), "zipCode" to org.path("zip").asText(), "city" to org.path("city").asText()),
            "companyRegistrationNumber" to org.path("orgNumber").asText(null),
            "contacts" to contacts.map { mapOf("name" to it.path("name").asText(), "title" to it.path("title").asText(null), "email" to it.path("email").asText(), "phone" to listOf(it.path("phone").asText())) },
        ),
        "extendedProfile" to org.path("slogan").asText(null)?.let { mapOf("slogan" to it, "customLinks" to emptyList<Any>(), "cta" to null) },
    )
}
