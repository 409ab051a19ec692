// Part of the backend stand-in (Backend.kt): my ads, ad management, extra visibility and the rewards centre.
// The gateway's ad summaries (AD-SUMMARIES: the user's held ads by status, one ad, and its actions, which
// AD-ACTION calls carry out on the held ad), statistics (AD-STATISTICS-API and RECOMMERCE-STATISTICS-API: the ad's
// views, held in "adViews", the favourites that hold it, its conversations), the ad's upsale products ("upsaleProducts";
// bought ones are paid orders in "adOrders") and, plain, the payment of an order (its methods, a payment held in
// "adPayments", the provider's page sending the user back, its status: unpaid until the order is paid); the review runway of a sold
// ad (its buyers are the users of its conversations; the seller's pick is held in "trades"); the rewards centre
// (RC-GROWTH-SERVICE: the held "challenges" and "rewardTips", progress counted from the user's ads).
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

object MyAdsRoutes : Route {
    /** The held status of an ad, its summary state and the facet it is listed under. */
    private val states = mapOf(
        "active" to ("ACTIVE" to "Aktiv"), "draft" to ("DRAFT" to "Utkast"),
        "inactive" to ("INACTIVE" to "Inaktiv"), "sold" to ("DISPOSED" to "Solgt"),
    )
    private val facetLabels = mapOf("ACTIVE" to "Aktive", "INACTIVE" to "Inaktive", "DISPOSED" to "Solgte", "DRAFT" to "Utkast")

    /** The ad input type of a held ad: the one it was made with, else its vertical's. */
    private val types = mapOf("bap" to "bap", "car" to "car-used", "boat" to "boat-sale")

    override fun answer(call: Call, state: State): Reply? {
        val service = call.headers["finn-gw-service"]?.uppercase()
        if (service == "AD-SUMMARIES" || service == "AD-ACTION") {
            val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
            val mine = state.list("ads").filter { it.path("ownerId").asText() == user.path("id").asText() }.map { it as ObjectNode }
            call.match("GET", "gw", "search")?.let { return Reply.json(search(call, state, mine)) }
            call.match("GET", "gw", "{adId}")?.let { p ->
                val ad = mine.firstOrNull { it.path("id").asText() == p["adId"] } ?: return Reply.json(mapOf("error" to "no such ad"), 404)
                return Reply.json(summary(ad, state))
            }
            call.match(call.method, "gw", "ad-action/{adId}/{action}")?.let { p ->
                val ad = mine.firstOrNull { it.path("id").asText() == p["adId"] } ?: return Reply.json(mapOf("error" to "no such ad"), 404)
                when (p["action"]) {
                    "delete" -> state.list("ads").removeAll { it === ad }
                    "pause" -> ad.put("status", "inactive")
                    "play", "undispose" -> ad.put("status", "active")
                    "dispose" -> ad.put("status", "sold")
                    else -> return Reply.json(mapOf("error" to "no such action"), 404)
                }
                ad.put("updated", Instant.now().toString())
                return Reply.empty()
            }
        }
        // The ad's legacy actions (its upsale entry while it is active), its upsale products and the ones bought.
        call.match("GET", "gw", "userad/{adId}")?.let { p ->
            val ad = AdInputRoutes.ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val upsale = mapOf("id" to "UPSALE", "label" to "Gjør annonsen mer synlig", "info" to "Få flere til å se annonsen")
            return Reply.json(mapOf("actions" to listOfNotNull(upsale.takeIf { ad.path("status").asText() == "active" })))
        }
        call.match("GET", "gw", "product/{adId}/upsale-context")?.let { p ->
            val ad = AdInputRoutes.ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val bought = bought(ad, state)
            return Reply.json(mapOf("choices" to listOf(mapOf("specification-urn" to "urn:specification:1", "selected" to true,
                "upsell-choices" to state.list("upsaleProducts").map { product ->
                    val urn = product.path("specification-urn").asText()
                    mapOf("specification-urn" to urn, "heading" to product.path("name").asText(), "description" to product.path("description").asText(),
                        "price" to mapOf("raw-actual" to product.path("price").asDouble(), "full" to "${product.path("price").asInt()} kr"),
                        "selected" to (urn in bought), "active" to (urn in bought), "purchasable" to (urn !in bought))
                }))))
        }
        call.match("GET", "gw", "product/{adId}/selected-products")?.let { p ->
            val ad = AdInputRoutes.ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val bought = bought(ad, state)
            return Reply.json(mapOf("selected-products" to state.list("upsaleProducts").filter { it.path("specification-urn").asText() in bought }.map {
                mapOf("name" to it.path("name").asText(), "category" to it.path("category").asText(), "sales-front-description" to it.path("description").asText())
            }))
        }
        if (service == "RC-GROWTH-SERVICE") rewards(call, state)?.let { return it }
        if (service == "RECOMMERCE-STATISTICS-API") call.match("GET", "gw", "listing/{adId}/{part}")?.let { p ->
            val ad = AdInputRoutes.ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return listingStatistics(ad, p.getValue("part"), state)
        }
        if (service == "REVIEW-RUNWAY") reviewRunway(call, state)?.let { return it }
        // Paying for an order (the payment stand-in, plain): the held order's lines, to pay by card; it stays unpaid.
        call.match("GET", "gw", "order/{orderId}/payment-methods")?.let { p ->
            val order = state.find("adOrders", "id", p.getValue("orderId"))?.takeIf { AdInputRoutes.ownAd(call, state, it.path("adId").asText()) != null }
                ?: return Reply.json(mapOf("error" to "no such order"), 404)
            val lines = AdInputRoutes.products(state, order.path("choices").asText()).map { mapOf("description" to it.path("name").asText(), "amount-with-vat" to it.path("price").asDouble()) }
            val total = order.path("price").asDouble()
            return Reply.json(mapOf("order-id" to order.path("id").asLong(), "order-lines" to lines, "total-amount" to total,
                "payment-choices" to listOf(mapOf("shortcode" to "CREDITCARD", "heading" to "Betalingskort", "fee" to 0.0, "total-amount" to total),
                    mapOf("shortcode" to "VIPPS_DIRECT", "heading" to "Vipps", "fee" to 0.0, "total-amount" to total))))
        }
        // A payment started on the order: held with the link it returns to; the provider's page sends the user back
        // there with the order's state, and a status check answers it (a paid order publishes its ad).
        call.match("POST", "gw", "order/{orderId}/payment")?.let { p ->
            val order = state.find("adOrders", "id", p.getValue("orderId"))?.takeIf { AdInputRoutes.ownAd(call, state, it.path("adId").asText()) != null }
                ?: return Reply.json(mapOf("error" to "no such order"), 404)
            val payment = state.list("adPayments").addObject().put("id", state.nextId()).put("orderId", order.path("id").asText())
                .put("type", call.json.path("payment-type").asText()).put("redirect", call.json.path("redirect-uri").asText())
            return Reply.json(mapOf("payment-id" to payment.path("id").asLong(), "payment-redirect-url" to "${System.getProperty("nmp.backend")}pay/${payment.path("id").asText()}"))
        }
        call.match("GET", "web", "pay/{paymentId}")?.let { p ->
            val payment = state.find("adPayments", "id", p.getValue("paymentId")) ?: return Reply.html("Ukjent betaling", 404)
            return Reply.redirect(payment.path("redirect").asText() + "&paymentResult=" + paymentStatus(payment, state))
        }
        call.match("GET", "gw", "order/{orderId}/payment/{paymentId}")?.let { p ->
            val payment = state.find("adPayments", "id", p.getValue("paymentId"))?.takeIf { it.path("orderId").asText() == p["orderId"] }
                ?: return Reply.json(mapOf("error" to "no such payment"), 404)
            return Reply.json(mapOf("payment-id" to payment.path("id").asLong(), "payment-status" to paymentStatus(payment, state)))
        }
        call.match("GET", "gw", "front/summary/{adId}")?.let { p ->
            val ad = AdInputRoutes.ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val more = "https://www.marketplace.example/recommerce/statistics" + ad.path("id").asText()
            return Reply.json(mapOf("heading" to "Statistikk", "viewMoreLabel" to "Se mer statistikk",
                "viewMoreUrl" to more.takeIf { ad.path("vertical").asText() == "recommerce" }, "items" to listOf(
                mapOf("type" to "CLICKS", "label" to "Visninger", "count" to views(ad, state)),
                mapOf("type" to "FAVORITES", "label" to "Favoritter", "count" to favorites(ad, state)),
            )))
        }
        return null
    }

    /** The user's ads of the asked facet (else the first), matching the phrase, a page of them; the facets are the statuses the user's ads have. */
    private fun search(call: Call, state: State, mine: List<ObjectNode>): ObjectNode {
        val phrase = call.query["phrase"].orEmpty()
        val matching = mine.filter { phrase.isEmpty() || it.path("title").asText().contains(phrase, ignoreCase = true) }
        val facets = facetLabels.keys.filter { name -> mine.any { stateOf(it).first == name } }.map { name -> name to matching.count { stateOf(it).first == name } }
        val facet = call.query["facet"] ?: facets.firstOrNull()?.first
        val hits = matching.filter { stateOf(it).first == facet }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 50
        return json.createObjectNode().apply {
            putArray("summaries").addAll(hits.drop(offset).take(limit).map { summary(it, state) })
            putArray("facets").addAll(facets.map { (name, total) -> json.valueToTree<ObjectNode>(mapOf("name" to name, "label" to facetLabels[name], "total" to total)) })
            putObject("query").put("phrase", phrase.ifEmpty { null }).put("facet", facet).put("offset", offset).put("limit", limit)
            put("total", hits.size)
        }
    }

    private fun stateOf(ad: ObjectNode) = states[ad.path("status").asText()] ?: ("UNKNOWN" to ad.path("status").asText())

    /** [time] with Norway's offset: the app shows the date part of a time it is given as the day. */
    private fun norway(time: Instant) = time.atZone(java.time.ZoneId.of("Europe/Oslo")).toOffsetDateTime().toString()

    /** The ad as my ads and ad management read it: its data, state, statistics and the actions its state allows. */
    private fun summary(ad: ObjectNode, state: State): ObjectNode {
        val id = ad.path("id").asText()
        val (type, label) = stateOf(ad)
        val created = Instant.parse(ad.path("created").asText())
        val expires = created.plus(30, ChronoUnit.DAYS)
        fun action(name: String, label: String, method: String, url: String) = mapOf("name" to name, "label" to label, "method" to method, "url" to url)
        val actions = when (type) {
            "ACTIVE" -> listOf(action("EDIT", "Rediger", "GET", "/ad/$id/edit"), action("OBJECT_PAGE", "Se annonsen", "GET", "/$id"),
                action("PAUSE", "Deaktiver", "PUT", "ad-action/$id/pause"), action("DISPOSE", "Marker som solgt", "PUT", "ad-action/$id/dispose"),
                action("DELETE", "Slett", "DELETE", "ad-action/$id/delete"))
            "INACTIVE" -> listOf(action("EDIT", "Rediger", "GET", "/ad/$id/edit"), action("PLAY", "Aktiver", "PUT", "ad-action/$id/play"),
                action("DELETE", "Slett", "DELETE", "ad-action/$id/delete"))
            "DISPOSED" -> listOf(action("UNDISPOSE", "Marker som til salgs", "PUT", "ad-action/$id/undispose"),
                action("DELETE", "Slett", "DELETE", "ad-action/$id/delete"))
            else -> listOf(action("EDIT", "Fortsett", "GET", "/ad/$id/edit"), action("DELETE", "Slett", "DELETE", "ad-action/$id/delete"))
        }
        return json.valueToTree(mapOf(
            "id" to id.toLong(), "created" to created.toString(), "updated" to norway(ad.path("updated").textValue()?.let(Instant::parse) ?: created),
            "expires" to expires.toString().takeIf { type == "ACTIVE" },
            "daysUntilExpires" to ChronoUnit.DAYS.between(Instant.now(), expires).coerceAtLeast(0).takeIf { type == "ACTIVE" },
            "data" to mapOf("title" to ad.path("title").textValue(), "image" to StartRoutes.imageUrl(ad),
                "subtitle" to ad.path("price").takeIf { it.isNumber }?.let { it.asText().kr() }),
            "externalData" to mapOf("favorites" to mapOf("label" to "Favoritter", "value" to favorites(ad, state).toString()),
                "clicks" to mapOf("label" to "Visninger", "value" to views(ad, state).toString())),
            "mode" to "default", "model" to (ad.path("adType").textValue() ?: types[ad.path("type").asText()] ?: ad.path("type").asText()),
            "review" to "", "state" to mapOf("display" to label, "label" to label, "type" to type), "actions" to actions,
        ))
    }

    /**
     * The rewards centre of the user: the held challenges with their progress counted from the user's recommerce
     * ads (listed, or sold), the user's statistics, the most viewed ads as trending and the held tips; a
     * challenge's details.
     */
    private fun rewards(call: Call, state: State): Reply? {
        val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        val mine = state.list("ads").filter { it.path("ownerId").asText() == user.path("id").asText() && it.path("vertical").asText() == "recommerce" }
        fun done(challenge: com.fasterxml.jackson.databind.JsonNode) = mine.count {
            if (challenge.path("counts").asText() == "sold") it.path("status").asText() == "sold" else it.path("status").asText() != "draft"
        }.coerceAtMost(challenge.path("requiredSteps").asInt())
        fun link(challenge: com.fasterxml.jackson.databind.JsonNode) = "https://www.marketplace.example/recommerce/rewards/challenge/" + challenge.path("id").asText()
        call.match("GET", "gw", "ui/reward-center")?.let {
            val challenges = state.list("challenges").map { c ->
                mapOf("id" to c.path("id").asText(), "title" to c.path("title").asText(), "text" to c.path("text").asText(), "type" to c.path("type").asText(),
                    "progress" to mapOf("totalSteps" to c.path("requiredSteps").asInt(), "completedSteps" to done(c), "progressType" to "STEP",
                        "label" to "${done(c)} av ${c.path("requiredSteps").asInt()}"),
                    "actions" to mapOf("details" to mapOf("text" to "Se utfordringen", "link" to link(c))))
            }
            val (finished, ongoing) = challenges.partition { (it["progress"] as Map<*, *>).let { p -> p["completedSteps"] == p["totalSteps"] } }
            val views = mine.sumOf { views(it, state) }
            val trending = state.list("ads").filter { it.path("vertical").asText() == "recommerce" && it.path("status").asText() == "active" }
                .sortedByDescending { views(it, state) }.take(5)
            return Reply.json(mapOf("context" to mapOf<String, Any>(), "sections" to mapOf(
                "headSection" to mapOf("text" to "Hei ${user.path("name").asText().substringBefore(' ')}! Fullfør utfordringer og få fordeler."),
                "challengeSection" to mapOf("tabs" to listOf(
                    mapOf("id" to "ongoing", "title" to "Pågående", "type" to "ONGOING", "challenges" to ongoing,
                        "emptyState" to mapOf("title" to "Ingen pågående utfordringer", "text" to "Du har fullført alle utfordringene.")),
                    mapOf("id" to "completed", "title" to "Fullført", "type" to "COMPLETED", "challenges" to finished,
                        "emptyState" to mapOf("title" to "Ingen fullførte utfordringer", "text" to "Fullfør en utfordring for å få en fordel.")))),
                "userStatisticsSection" to mapOf("title" to "Din statistikk", "items" to listOf(
                    listOf(mapOf("title" to mine.count { it.path("status").asText() == "active" }.toString(), "text" to "Aktive annonser"),
                        mapOf("title" to mine.count { it.path("status").asText() == "sold" }.toString(), "text" to "Solgte")),
                    listOf(mapOf("title" to views.toString(), "text" to "Visninger")))),
                "trendingItemsSection" to mapOf("title" to "Populært nå", "items" to trending.mapIndexed { i, ad ->
                    mapOf("index" to i + 1, "name" to ad.path("title").asText(), "action" to mapOf("text" to ad.path("title").asText(),
                        "link" to "https://www.marketplace.example/recommerce/item/" + ad.path("id").asText(), "type" to "QUIET"))
                }),
                "editorialSection" to mapOf("title" to "Tips og triks", "articles" to state.list("rewardTips").map {
                    mapOf("title" to it.path("title").asText(), "actions" to mapOf("details" to mapOf("text" to "Les mer", "link" to it.path("link").asText())))
                }),
            )))
        }
        call.match("GET", "gw", "ui/reward/challenge/{id}")?.let { p ->
            val c = state.find("challenges", "id", p.getValue("id")) ?: return Reply.json(mapOf("error" to "no such challenge"), 404)
            val required = c.path("requiredSteps").asInt()
            val progress = mapOf("totalSteps" to required, "completedSteps" to done(c), "progressType" to "STEP")
            return Reply.json(mapOf(
                "context" to mapOf("expired" to false, "hasRewards" to (done(c) == required), "requiredSteps" to required, "challengeName" to c.path("id").asText()),
                "sections" to mapOf(
                    "head" to mapOf("title" to c.path("title").asText(), "text" to c.path("text").asText(), "subText" to "${done(c)} av $required"),
                    // The ads that count toward it, and the way to one more (none where a sale counts: the ad bump page reads
                    // its actions in another form).
                    "nextStep" to mapOf("text" to "Annonsene dine", "ads" to mine.filter { it.path("status").asText() != "draft" }.map {
                        mapOf("title" to it.path("title").asText(), "completed" to (it.path("status").asText() == "sold" || c.path("counts").asText() != "sold"), "deleted" to false)
                    }, "actions" to listOf(mapOf("text" to "Legg ut en annonse", "link" to "https://www.marketplace.example/create-item/start", "type" to "PRIMARY"))
                        .takeIf { c.path("counts").asText() != "sold" }),
                    "reward" to mapOf("title" to "Din fordel", "text" to c.path("reward").asText(), "progress" to progress),
                    "info" to mapOf("title" to "Slik gjør du", "steps" to (1..required).map { step ->
                        mapOf("title" to "Steg $step", "text" to c.path("text").asText(),
                            "state" to if (step <= done(c)) "COMPLETED" else if (step == done(c) + 1) "CURRENT" else "FUTURE")
                    }),
                )))
        }
        return null
    }

    /**
     * A recommerce listing's statistics: its held views (per day of its period, zero where none are held), the conversations about it as leads,
     * the saved searches that notify about it, and tips read from the ad itself.
     */
    private fun listingStatistics(ad: ObjectNode, part: String, state: State): Reply? {
        val id = ad.path("id").asText()
        val views = views(ad, state).toLong()
        val leads = state.list("conversations").count { it.path("adId").asText() == id }.toLong()
        return when (part) {
            "statistics" -> Reply.json(mapOf("uniqueViews" to views, "totalViews" to views, "views" to mapOf("views" to views),
                "leads" to mapOf("phoneLeads" to 0, "insightsViewCount" to leads), "visitors" to mapOf("mobileVisitors" to views, "totalVisitors" to views)))
            "histogram" -> {
                // every day of the ad's current period (from its publishing to today, at most until it expires), zero where no views are held
                val held = state.find("adViews", "adId", id)?.path("days")?.associate { it.path("date").asText() to it.path("views").asLong() }.orEmpty()
                val first = LocalDate.ofInstant(Instant.parse(ad.path("created").asText()), ZoneOffset.UTC)
                val last = minOf(LocalDate.now(ZoneOffset.UTC), first.plusDays(30)).coerceAtLeast(first)
                Reply.json(mapOf("id" to id, "histogram" to first.datesUntil(last.plusDays(1)).map { day ->
                    val seen = held[day.toString()] ?: 0L
                    mapOf("date" to day.toString(), "uniqueViews" to seen, "listingViews" to seen)
                }.toList()))
            }
            "notifications" -> {
                val searches = state.list("savedSearches").filter { ad.path("title").asText().contains(it.path("query").asText(), ignoreCase = true) }
                Reply.json(mapOf("dataStartDate" to ad.path("created").asText(), "dataEndDate" to Instant.now().toString(),
                    "emailCount" to searches.size, "pushCount" to searches.count { it.path("notify").asBoolean() }))
            }
            "tips" -> Reply.json(mapOf("tips" to listOfNotNull(
                mapOf("title" to "Legg til bilder", "description" to "Annonser med bilder får flere visninger.").takeIf { ad.path("images").isEmpty },
                mapOf("title" to "Skriv mer om tingen", "description" to "En god beskrivelse svarer på det kjøpere lurer på.")
                    .takeIf { ad.path("description").asText().length < 60 },
            )))
            else -> null
        }
    }

    /**
     * The review runway of a sold ad: its trade state (none before it is sold; the trade held in "trades" once the seller picked the buyer),
     * the buyers it may be reviewed with (the users of the ad's conversations), and the seller's pick of one of them.
     */
    private fun reviewRunway(call: Call, state: State): Reply? {
        val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
        val me = user.path("id").asText()
        val adId = call.query["adId"].orEmpty()
        val trade = state.list("trades").firstOrNull { it.path("adId").asText() == adId && it.path("sellerId").asText() == me }
        val buyers = state.list("conversations").filter { it.path("adId").asText() == adId && it.path("sellerId").asText() == me }
        call.match("GET", "gw", "public/tradeState")?.let {
            val sold = state.find("ads", "id", adId)?.path("status")?.asText() == "sold"
            return Reply.json(if (trade == null) mapOf("state" to if (sold) "TRADE_NOT_CREATED" else "FEEDBACK_NOT_ALLOWED") else mapOf("state" to "TRADE_CREATED", "details" to
                mapOf("raterTradeId" to trade.path("id").asText(), "raterTradeToken" to trade.path("token").asText(), "rateeLoginId" to trade.path("buyerId").asLong())))
        }
        call.match("GET", "gw", "public/reviewCandidates")?.let {
            return Reply.json(mapOf("conversations" to buyers.mapNotNull { c ->
                val buyer = state.find("users", "id", c.path("buyerId").asText()) ?: return@mapNotNull null
                mapOf("userId" to buyer.path("id").asLong(), "activeUser" to true, "userDisplayName" to buyer.path("name").asText(),
                    "conversationId" to c.path("id").asText(), "userProfilePictureUrl" to System.getProperty("nmp.backend") + buyer.path("image").asText())
            }))
        }
        call.match("POST", "gw", "public/trade")?.let {
            val buyer = call.query["rateeId"].orEmpty()
            if (buyers.none { it.path("buyerId").asText() == buyer }) return Reply.json(mapOf("error" to "no conversation with $buyer"), 400)
            val held = state.list("trades").addObject().put("id", "tr${state.nextId()}").put("token", java.util.UUID.randomUUID().toString())
                .put("adId", adId).put("sellerId", me).put("buyerId", buyer)
            return Reply.json(mapOf("tradeId" to held.path("id").asText(), "tradeToken" to held.path("token").asText()))
        }
        return null
    }

    /** The state of [payment]: its order paid (then its ad is published) or not yet (the payment stand-in leaves it unpaid). */
    private fun paymentStatus(payment: JsonNode, state: State): String {
        val order = state.find("adOrders", "id", payment.path("orderId").asText())
        if (order?.path("paid")?.asBoolean() != true) return "pending"
        state.find("ads", "id", order.path("adId").asText())?.takeIf { it.path("status").asText() != "active" }?.put("status", "active")?.put("updated", Instant.now().toString())
        return "success"
    }

    /** The upsale products of the paid orders of [ad]. */
    private fun bought(ad: ObjectNode, state: State) = state.list("adOrders")
        .filter { it.path("adId").asText() == ad.path("id").asText() && it.path("paid").asBoolean() }
        .flatMap { it.path("choices").asText().split(',') }.toSet()

    private fun favorites(ad: ObjectNode, state: State) =
        state.list("favoriteFolders").count { f -> f.path("adIds").any { it.asText() == ad.path("id").asText() } }

    private fun views(ad: JsonNode, state: State) = state.find("adViews", "adId", ad.path("id").asText())?.path("count")?.asInt() ?: 0
}
