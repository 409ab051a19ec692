// Part of the backend stand-in (Backend.kt): the trust service (reviews, public profiles, follows): the profile
// card of an ad's owner, public profiles and their reviews, the follow service of the trust profile API, the
// review runway's user token, the trust component's review of a trade, and the user's own reviews (list, reply,
// dispute). Reviews are held in "reviews", follows in "follows", both computed from what the app sent.
package backend

import com.fasterxml.jackson.databind.JsonNode

object TrustRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "v1/public/profile/item/{itemId}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("itemId")) ?: return Reply.empty(404)
            val owner = state.find("users", "id", ad.path("ownerId").asText()) ?: return Reply.empty(404)
            return Reply.json(mapOf("owner" to owner.path("id").asText(), "profile" to profile(owner, state),
                "anonymous" to false, "profileAccess" to "ALLOWED"))
        }
        call.match("GET", "gw", "v2/profiles/{userId}")?.let { p ->
            val user = state.find("users", "id", id(p.getValue("userId"))) ?: return Reply.empty(404)
            return Reply.json(profile(user, state))
        }
        call.match("GET", "gw", "v2/public/users/{userId}/feedback")?.let { p ->
            val received = received(state, id(p.getValue("userId")))
            return Reply.json(mapOf("feedbacks" to received.map { participant(it, state) },
                "paging" to mapOf("current" to 0, "pageCount" to 1, "totalCount" to received.size, "pageSize" to 50)))
        }
        // the trust component's summary of a user's received reviews (the rating on a seller's card)
        call.match("GET", "web", "trust/api/users/{userId}/summary")?.let { p ->
            val received = received(state, id(p.getValue("userId")))
            return Reply.json(mapOf("overallScore" to (score(received) ?: 0.0),
                "numberOfReceivedFeedbacks" to received.size))
        }
        if (call.host == "gw" && call.path.startsWith("v2/me/")) return follow(call, state)
        call.match("POST", "gw", "public/userToken")?.let {
            // the review runway's trust token: the session's own, so the trust client's calls carry the user
            return if (call.user != null) Reply.json(mapOf("userToken" to call.headers["authorization"]?.substringAfterLast(' ')))
            else Reply.json(mapOf("error" to "not logged in"), 401)
        }
        if (call.host == "gw" && call.path.startsWith("v2/my-feedback/")) return myFeedback(call, state)
        call.match("GET", "web", "trust/api/feedback/{key}")?.let { p -> return questions(p.getValue("key"), state) }
        call.match("POST", "web", "trust/api/feedback/{key}")?.let { p -> return give(p.getValue("key"), call, state) }
        return null
    }

    /** The logged-in user's reviews: to give, given and received (lists), and the reply to or dispute of one received. */
    private fun myFeedback(call: Call, state: State): Reply? {
        val me = call.user?.path("id")?.asText() ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        val segments = call.path.removePrefix("v2/my-feedback/").split('/')
        val trades = state.list("transactions").filter { me == it.path("buyerId").asText() || me == it.path("sellerId").asText() }
        val mine = trades.mapNotNull { pending("${it.path("id").asText()}-$me", state) } +
            state.list("trades").filter { me == it.path("sellerId").asText() }.mapNotNull { pending(it.path("id").asText(), state) }
        fun page(list: List<Map<String, Any?>>) =
            Reply.json(mapOf("reviews" to list, "paging" to mapOf("current" to 0, "pageCount" to 1, "totalCount" to list.size, "pageSize" to 50)))
        if (call.method == "GET") return when (segments) {
            listOf("pending") -> page(mine.filter { state.find("reviews", "id", it.key) == null }.map { flat(it, it.role, null, state) })
            listOf("given") -> page(mine.mapNotNull { p -> state.find("reviews", "id", p.key)?.let { flat(p, p.role, it, state) } })
            listOf("received") -> page(mine.mapNotNull { pending("${it.trade.path("id").asText()}-${it.reviewed}", state) }
                .map { p -> flat(p, if (p.role == "BUYER") "SELLER" else "BUYER", state.find("reviews", "id", p.key), state) })
            else -> null
        }
        if (call.method != "POST" || segments.size != 3 || segments[0] != "trades") return null
        val review = state.find("reviews", "id", segments[1])?.takeIf { it.path("toUserId").asText() == me }
            ?: return Reply.json(mapOf("error" to "no such review"), 404)
        return when (segments[2]) {
            "reply" -> {
                review.putObject("reply").put("replyId", state.nextId()).put("text", call.json.path("reply").asText())
                    .put("givenAt", java.time.Instant.now().toString())
                Reply.empty()
            }
            "dispute" -> {
                review.set<JsonNode>("dispute", call.json)
                Reply.empty()
            }
            else -> null
        }
    }

    /** One review of the user's lists: the trade as [role] had it, the ad, and the review [held] (none yet: null). */
    private fun flat(p: Pending, role: String, held: JsonNode?, state: State): Map<String, Any?> {
        val ad = state.find("ads", "id", p.trade.path("adId").asText())
        val other = state.find("users", "id", if (role == p.role) p.reviewed else p.reviewer)
        return mapOf(
            "trade" to mapOf("tradeId" to p.key, "userRole" to role, "isExpired" to false),
            "item" to mapOf("itemId" to ad?.path("id")?.asText(), "title" to ad?.path("title")?.asText(),
                "imageUrl" to ad?.let(StartRoutes::imageUrl)),
            "feedback" to mapOf(
                "id" to held?.path("id")?.asText(), "score" to held?.path("rating")?.asDouble(), "text" to held?.path("text")?.asText(),
                "finishedAt" to held?.path("givenAt")?.asText(), "disputed" to (held?.has("dispute") == true),
                "counterPart" to mapOf("role" to if (role == "BUYER") "SELLER" else "BUYER", "displayName" to other?.path("name")?.asText(),
                    "userExternalId" to other?.path("id")?.asText()),
                "reply" to held?.get("reply")?.let { mapOf("replyId" to it.path("replyId").asLong(), "text" to it.path("text").asText(),
                    "lastModified" to it.path("givenAt").asText()) },
            ),
        )
    }

    /**
     * A trade's review by one of its two parties, keyed "<trade id>-<reviewer id>" (the key the review link and
     * the reviewer's own lists carry): the trade, the reviewer's role and the one reviewed; null for no such pair.
     */
    private class Pending(val key: String, val trade: JsonNode, val reviewer: String, val role: String, val reviewed: String)

    private fun pending(key: String, state: State): Pending? {
        // a trade the review runway held when the seller picked the buyer: its id is the seller's key
        state.find("trades", "id", key)?.let { return Pending(key, it, it.path("sellerId").asText(), "SELLER", it.path("buyerId").asText()) }
        val trade = state.find("transactions", "id", key.substringBeforeLast('-')) ?: return null
        val reviewer = key.substringAfterLast('-')
        return when (reviewer) {
            trade.path("buyerId").asText() -> Pending(key, trade, reviewer, "BUYER", trade.path("sellerId").asText())
            trade.path("sellerId").asText() -> Pending(key, trade, reviewer, "SELLER", trade.path("buyerId").asText())
            else -> null
        }
    }

    /** The review form of [key]: open with the questions of the reviewer's role, or finished once given. */
    private fun questions(key: String, state: State): Reply {
        val pending = pending(key, state) ?: return Reply.json(mapOf("error" to "no such trade"), 404)
        val ad = state.find("ads", "id", pending.trade.path("adId").asText())
        return Reply.json(mapOf(
            "feedbackKey" to key,
            "status" to if (state.find("reviews", "id", key) != null) "FINISHED" else "OPEN",
            "trade" to mapOf("status" to "OPEN"),
            "item" to mapOf("id" to ad?.path("id")?.asText(), "title" to ad?.path("title")?.asText()),
            "role" to pending.role,
            "questions" to state.root.path("reviewQuestions").path(pending.role),
        ))
    }

    /** Holds the review of [key]: every question rated 1 to 4 (else refused), its score the mean on 0..1. */
    private fun give(key: String, call: Call, state: State): Reply {
        val pending = pending(key, state) ?: return Reply.json(mapOf("error" to "no such trade"), 404)
        if (state.find("reviews", "id", key) != null) return Reply.json(mapOf("error" to "already given"), 409)
        val ratings = state.root.path("reviewQuestions").path(pending.role).map { q ->
            call.json.path("answers").firstOrNull { it.path("questionId").asText() == q.path("link").asText() }?.path("rating")?.asInt()
        }
        if (ratings.any { it == null || it !in 1..4 }) return Reply.json(mapOf("error" to "every question needs a rating"), 400)
        state.list("reviews").addObject().put("id", key).put("tradeId", pending.trade.path("id").asText())
            .put("adId", pending.trade.path("adId").asText()).put("fromUserId", pending.reviewer).put("toUserId", pending.reviewed)
            .put("fromRole", pending.role).put("rating", ratings.sumOf { it!! } / (4.0 * ratings.size))
            .put("text", call.json.path("textReview").asText()).put("givenAt", java.time.Instant.now().toString())
        return Reply.empty()
    }

    /** The user id of a plain id or of a user's sdrn. */
    private fun id(userId: String) = userId.substringAfterLast(':')

    private fun received(state: State, userId: String) =
        state.list("reviews").filter { it.path("toUserId").asText() == userId && it.has("rating") }

    /** The mean rating of [received] reviews, null when there are none. */
    fun score(received: List<JsonNode>) = received.map { it.path("rating").asDouble() }.average().takeIf { !it.isNaN() }

    private fun profile(user: JsonNode, state: State): Map<String, Any?> {
        val received = received(state, user.path("id").asText())
        return mapOf(
            "identity" to mapOf(
                "localProfileId" to user.path("id").asText(),
                "name" to user.path("name").asText(),
                "avatar" to System.getProperty("nmp.backend") + user.path("image").asText(),
                "memberSince" to user.path("memberSince").asText(),
                "verified" to user.path("verified").asBoolean(),
            ),
            "reputation" to mapOf("feedback" to mapOf(
                "overallScore" to score(received),
                "receivedCount" to received.size,
            )),
            "settings" to mapOf("followOptOut" to user.path("followOptOut").asBoolean()),
        )
    }

    /** A received review as the public feedback list gives it: the reviewer and what they gave. */
    private fun participant(review: JsonNode, state: State): Map<String, Any?> {
        val from = state.find("users", "id", review.path("fromUserId").asText())
        return mapOf(
            "localProfileId" to from?.path("id")?.asText(),
            "name" to from?.path("name")?.asText(),
            "role" to review.path("fromRole").asText(),
            "feedback" to mapOf(
                "feedbackId" to review.path("id").asText(),
                "score" to review.path("rating").asDouble(),
                "textReview" to review.path("text").asText(null),
                "givenAt" to review.path("givenAt").asText(null),
                "reply" to review.get("reply")?.let { mapOf("text" to it.path("text").asText(), "givenAt" to it.path("givenAt").asText(),
                    "authorName" to state.find("users", "id", review.path("toUserId").asText())?.path("name")?.asText()) },
            ),
        )
    }

    /** The follow service of the logged-in user: whom they follow, who follows them, their follow settings. */
    private fun follow(call: Call, state: State): Reply? {
        val segments = call.path.removePrefix("v2/me/").split('/')
        if (segments[0] !in setOf("follows", "my-followers", "follow-opt-out", "follow-notifications")) return null
        val me = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        val myId = me.path("id").asText()
        val follows = state.list("follows")
        fun users(ids: List<String>) = Reply.json(mapOf("users" to ids.mapNotNull { state.find("users", "id", it) }.map {
            mapOf("userId" to it.path("id").asText(), "displayName" to it.path("name").asText(),
                "avatar" to System.getProperty("nmp.backend") + it.path("image").asText())
        }))
        fun held(follower: String, followed: String) =
            follows.firstOrNull { it.path("follower").asText() == follower && it.path("followed").asText() == followed }
        return when {
            segments == listOf("follows") && call.method == "GET" ->
                users(follows.filter { it.path("follower").asText() == myId }.map { it.path("followed").asText() })
            segments == listOf("my-followers") && call.method == "GET" ->
                users(follows.filter { it.path("followed").asText() == myId }.map { it.path("follower").asText() })
            segments.size == 2 && segments[0] == "follows" -> {
                val other = id(segments[1])
                if (state.find("users", "id", other) == null) return Reply.json(mapOf("error" to "no such user"), 404)
                when (call.method) {
                    "GET" -> Reply.json(held(myId, other) != null)
                    "POST" -> {
                        if (held(myId, other) == null) follows.addObject().put("follower", myId).put("followed", other)
                        Reply.empty()
                    }
                    "DELETE" -> {
                        follows.indexOf(held(myId, other)).takeIf { it >= 0 }?.let { follows.remove(it) }
                        Reply.empty()
                    }
                    else -> null
                }
            }
            segments.size == 2 && segments[0] == "my-followers" && call.method == "DELETE" -> {
                follows.indexOf(held(id(segments[1]), myId)).takeIf { it >= 0 }?.let { follows.remove(it) }
                Reply.empty()
            }
            segments == listOf("follow-opt-out") -> if (call.method == "GET") Reply.json(me.path("followOptOut").asBoolean()) else {
                me.put("followOptOut", call.json.asBoolean())
                Reply.empty()
            }
            segments == listOf("follow-notifications") -> if (call.method == "GET") Reply.json(me.get("followNotifications") ?: json.createArrayNode()) else {
                me.set<JsonNode>("followNotifications", call.json)
                Reply.empty()
            }
            else -> null
        }
    }
}
