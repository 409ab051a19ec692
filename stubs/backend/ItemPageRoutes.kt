// Part of the backend stand-in (Backend.kt): what the item pages call: an ad's type (ad-meta), its ad view, and what
// the pages around it ask for. Every answer is made from the held ad (seed.json's "ads" and the ads the app posts).
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

object ItemPageRoutes : Route {
    /** The ad-view type of a held ad: its own "adType" (not an ad input form's name), else the one its kind of ad has; unknown kinds keep their name. */
    private val adTypes = mapOf(
        "bap" to "recommerce-sell", "car" to "car-used", "boat" to "boat-sale",
        "realestate-homes" to "realestate-home", "job" to "job-full-time",
    )

    fun adType(ad: JsonNode): String = ad.path("adType").asText(null)?.takeIf { it !in AdInputRoutes.kinds } ?: ad.path("type").asText().let { adTypes[it] ?: it }

    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "ad-meta/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(mapOf("adViewType" to adType(ad), "canonicalUrl" to System.getProperty("nmp.backend") + ad.path("id").asText()))
        }
        call.match("GET", "gw", "adview/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val recommerce = call.headers["finn-gw-service"] == "ADVIEW-PROVIDER-RC"
            return Reply.json(mapOf("ad" to if (recommerce) adView(ad) else nam2AdView(ad), "meta" to meta(ad)))
        }
        // The preview of a held ad (a draft too), as its ad view gives it.
        call.match("GET", "gw", "preview/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(mapOf("ad" to adView(ad), "meta" to meta(ad)))
        }
        call.match("GET", "gw", "mobility-adview/ads/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(mapOf("ad" to mobilityAdView(ad), "meta" to meta(ad)))
        }
        call.match("GET", "apps", "api/ad/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(objectResults(ad))
        }
        if (call.method == "GET" && call.host == "gw" && call.path.startsWith("shop-profile/")) {
            val (by, key) = call.path.split('/').let { it[1] to it.last() }
            val org = when (by) {
                "organisation" -> state.find("organisations", "id", key)
                "slug" -> state.find("organisations", "slug", key)
                else -> state.find("ads", "id", key)?.path("organisationId")?.asText()?.let { state.find("organisations", "id", it) }
            } ?: return Reply.json(mapOf("error" to "no shop $key"), 404)
            return Reply.json(shopProfile(org))
        }
        call.match("GET", "gw", "object-user-profile/contact-config/{itemType}/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val owner = state.find("users", "id", ad.path("ownerId").asText())
            return Reply.json(mapOf(
                // A private seller is written to in the app; a business seller, and a home's seller, take e-mail
                // through the contact form.
                "type" to if (ad.has("organisationId") || ad.path("vertical").asText() == "realestate") "EMAIL" else "MESSAGING",
                "isOwner" to (call.user?.path("id")?.asText() == ad.path("ownerId").asText()),
                "ownerName" to owner?.path("name")?.asText(), "ownerEidVerified" to (owner?.path("verified")?.asBoolean() == true),
            ))
        }
        // Whether the user may see the seller's name and address on the ad's page: a user who is logged in may.
        call.match("GET", "gw", "object-user-profile/contact-info-access")?.let {
            val p = mapOf("id" to call.query["adId"].orEmpty())
            state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(if (call.user != null) "ALLOW" else "DENY")
        }
        // an ad's breadcrumbs: each level of its held category, opening the search of that category
        call.match("GET", "gw", "breadcrumbs/ad/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val levels = ad.path("category").asText().split('.').filter { it.isNotEmpty() }
            return Reply.json(mapOf("adId" to ad.path("id").asText(), "searchKey" to ad.path("searchKey").asText(), "breadcrumbs" to levels.indices.map { i ->
                mapOf("id" to i + 1, "label" to levels[i].replaceFirstChar { it.uppercase() }, "page" to "search",
                    "parameters" to listOf(SearchRoutes.categoryParameter(levels.take(i + 1).joinToString(".")).let { (key, value) -> mapOf("key" to key, "value" to value) }))
            }))
        }
        call.match("GET", "gw", "ads/{id}/contacts")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            // the ad's private owner, else the agents of the agency that holds it
            val owners = state.find("users", "id", ad.path("ownerId").asText())?.let { listOf(it) } ?: state.find("agencies", "id", ad.path("ownerId").asText())?.path("agents")?.toList().orEmpty()
            return Reply.json(mapOf("contacts" to owners.map { mapOf("name" to it.path("name").asText(), "email" to it.path("email").asText()) }))
        }
        // The web's report form of an ad, which the item page opens in its hybrid screen; a sent form is held.
        call.match("GET", "web", "report/ad/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.html("<form method=\"post\"><h1>${ad.path("title").asText()}</h1><textarea name=\"reason\"></textarea><button>OK</button></form>")
        }
        call.match("POST", "web", "report/ad/{id}")?.let { p ->
            state.list("reports").addObject().put("adId", p.getValue("id")).put("reason", call.form["reason"])
            return Reply.html("<p>${p.getValue("id")}</p>")
        }
        call.match("GET", "gw", "mobility-adview/ads/{id}/features")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            // The dealer features the held ad has turned on, and its seller's trade associations.
            val org = ad.path("organisationId").asText(null)?.let { state.find("organisations", "id", it) }
            return Reply.json(mapOf(
                "adId" to ad.path("id").asInt(), "featureUsageEnabled" to (org != null),
                "associationMemberships" to org?.path("associationMemberships")?.map { it.asText() }.orEmpty(),
                "features" to ad.path("features").map { mapOf("id" to it.asText(), "enabled" to true) },
            ))
        }
        // The ad's images that are floor plans (seed.json's "floorPlans"), by the ends of their names.
        call.match("GET", "gw", "v1/classification/finncode/{id}/floor-plan")?.let { p ->
            state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(mapOf("uris" to floorPlans(state, p.getValue("id")).map { it.substringAfterLast('/') }))
        }
        // The held points of interest within 3 km of the ad, with the walk there in a straight line.
        call.match("GET", "gw", "pois/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            return Reply.json(mapOf("pois" to near(state, ad).map { (poi, m) ->
                mapOf("id" to poi.path("id").asText(), "name" to poi.path("name").asText(), "poiTypeId" to poi.path("poiTypeId").asInt(),
                    "location" to listOf(poi.path("lng").asDouble(), poi.path("lat").asDouble()), "preferredDistanceType" to "walk",
                    "travel" to mapOf("walk" to mapOf("distance" to m, "duration" to walk(m))))
            }))
        }
        // The neighbourhood of a home: the held points of interest near it, nearest first, and a link to read more.
        call.match("GET", "gw", "profile/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val near = near(state, ad).sortedBy { it.second }
            return Reply.json(mapOf(
                "heading" to "Nabolaget ${ad.path("address").asText(ad.path("location").asText()).substringBefore(',')}",
                "readMoreLinkTextShort" to "Utforsk nabolaget", "readMoreLink" to System.getProperty("nmp.backend") + "neighborhood/${ad.path("id").asText()}",
                "cards" to listOf(mapOf("type" to "POI", "data" to mapOf("title" to "I nærheten", "svg" to "neighborhood",
                    "pois" to near.map { (poi, m) -> mapOf("id" to poi.path("id").asText(), "name" to poi.path("name").asText(), "distanceType" to "walk", "distance" to "${walk(m)} min") }))),
            ))
        }
        // The bank's offer on a home's price: the least equity its terms ask for, the rest as an annuity loan.
        call.match("GET", "gw", "loan-calculator/api/profile/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val terms = state.root.path("loanTerms")
            val price = ad.path("price").asInt()
            val equity = (price * terms.path("equityShare").asDouble()).toInt()
            val rate = terms.path("nominalRate").asDouble() / 100
            val years = terms.path("years").asInt()
            val fees = mapOf("etableringsgebyr" to terms.path("establishmentFee").asInt(), "depotgebyr" to 0, "termingebyr" to terms.path("monthlyFee").asInt())
            return Reply.json(loan(price, equity, rate, years, json.valueToTree(fees)) + mapOf(
                "data" to fees + mapOf("bank" to terms.path("bank").asText(), "finnData" to mapOf("privatselger" to !ad.has("organisationId")),
                    "nominelleRenter" to listOf(mapOf("maxLoanToValue" to 100 - terms.path("equityShare").asDouble() * 100, "rate" to rate))),
                "nominalRate" to rate, "equity" to equity, "equitySettings" to mapOf("min" to equity, "max" to price), "period" to years,
                "periodSettings" to mapOf("min" to 5, "max" to 30), "price" to price, "priceSettings" to mapOf("min" to 0, "max" to price * 2),
            ))
        }
        call.match("POST", "gw", "loan-calculator/api/calculate")?.let {
            val b = call.json
            return Reply.json(loan(b.path("adPrice").asInt(), b.path("equity").asInt(), b.path("nominellrente").asDouble(), b.path("adPeriod").asInt(), b.path("fees")))
        }
        // The banner of buying a private seller's car through the marketplace, with the held ad's price; a request is held.
        call.match("GET", "gw", "mobility-tjm/ads/{id}/banner")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id"))?.takeIf { it.path("type").asText() == "car" && !it.has("organisationId") }
                ?: return Reply.empty(204)
            val asked = requested(state, p.getValue("id"), call.user?.path("id")?.asText())
            return Reply.json(mapOf("main" to mapOf("sections" to listOf(mapOf("content" to mapOf(
                "title" to mapOf("text" to "Trygg bilhandel"), "body" to listOf(mapOf("text" to "Kjøp bilen med kontrakt og betaling gjennom oss.")),
                "price" to mapOf("label" to "Pris", "valueAsText" to ad.path("price").asInt().toString().kr()),
                "buttons" to listOf(if (asked) mapOf("id" to "asked", "text" to "Forespørsel sendt", "type" to "SECONDARY")
                    else mapOf("id" to "request_smidig_handel", "text" to "Be om kjøpekontrakt", "type" to "PRIMARY",
                        "toasts" to listOf(mapOf("level" to "SUCCESS", "text" to "Selgeren har fått forespørselen din.")))),
            ))))))
        }
        call.match("POST", "gw", "mobility-tjm/ads/{id}/request-access")?.let { p ->
            val user = call.user ?: return Reply.empty(401)
            if (requested(state, p.getValue("id"), user.path("id").asText())) return Reply.empty(409)
            state.list("tjmRequests").addObject().put("adId", p.getValue("id")).put("userId", user.path("id").asText())
            return Reply.empty(204)
        }
        // The loan and insurance links of an ad, with what it costs.
        call.match("GET", "gw", "finance/ad/{id}")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("id")) ?: return notFound(p)
            val link = { kind: String, text: String -> mapOf("text" to text, "href" to System.getProperty("nmp.backend") + "finance/$kind?adId=${ad.path("id").asText()}&amount=${ad.path("price").asInt()}", "isExternal" to false) }
            return Reply.json(mapOf("loanLink" to link("loan", "Finansiering"), "insuranceLink" to link("insurance", "Forsikring")))
        }
        return null
    }

    /** An annuity loan of [price] less [equity] at [rate] (a fraction) a year over [years], with the bank's [fees]. */
    private fun loan(price: Int, equity: Int, rate: Double, years: Int, fees: JsonNode): Map<String, Any> {
        val r = rate / 12
        val monthly = ((price - equity) * r / (1 - Math.pow(1 + r, -12.0 * years))).toInt() + fees.path("termingebyr").asInt()
        val totalFees = fees.path("etableringsgebyr").asInt() + fees.path("termingebyr").asInt() * 12 * years
        return mapOf("effectiveRate" to rate + 0.001, "loanAmount" to price - equity, "monthlyPrice" to monthly, "totalFees" to totalFees, "totalLoan" to monthly * 12 * years)
    }

    private fun floorPlans(state: State, adId: String) =
        state.list("floorPlans").filter { it.path("adId").asText() == adId }.flatMap { it.path("images").map(JsonNode::asText) }

    /** The held points of interest within 3 km of [ad], each with its distance in metres. */
    private fun near(state: State, ad: JsonNode) = state.list("pois").map { it to metres(ad, it) }.filter { it.second < 3000 }

    /** The minutes a walk of [metres] takes. */
    private fun walk(metres: Int) = metres / 80 + 1

    /** Whether [userId] has asked for a purchase contract on the ad [adId]. */
    private fun requested(state: State, adId: String, userId: String?) =
        state.list("tjmRequests").any { it.path("adId").asText() == adId && it.path("userId").asText() == userId }

    private fun metres(ad: JsonNode, to: JsonNode): Int {
        val (la1, lo1, la2, lo2) = listOf(ad.path("lat"), ad.path("lng"), to.path("lat"), to.path("lng")).map { Math.toRadians(it.asDouble()) }
        val h = Math.pow(Math.sin((la2 - la1) / 2), 2.0) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2.0)
        return (2 * 6371000 * Math.asin(Math.sqrt(h))).toInt()
    }

    /** A mobility ad as its ad view gives it: the ad view's fields, with those of the car's or the boat's own that the ad holds. */
    private fun mobilityAdView(ad: JsonNode): ObjectNode = adView(ad).apply {
        remove("price")
        putObject("price").put("main", ad.path("price").asInt()).put("total", ad.path("price").asInt())
        if (ad.has("year")) put("year", ad.path("year").asInt())
        if (ad.path("type").asText() == "car") {
            if (ad.has("mileage")) put("mileage", ad.path("mileage").asLong())
            if (ad.has("make")) putObject("model_and_make").put("value", ad.path("model").asText()).putObject("parent").put("value", ad.path("make").asText())
            if (ad.has("fuel")) putObject("engine").putObject("fuel").put("value", ad.path("fuel").asText())
            if (ad.has("gearbox")) putObject("transmission").put("value", ad.path("gearbox").asText())
            if (ad.has("regno")) put("registration_number", ad.path("regno").asText())
        } else {
            if (ad.has("make")) putObject("make").put("value", ad.path("make").asText())
            if (ad.has("model")) put("model", ad.path("model").asText())
        }
    }

    /** The ad view of the other verticals: a home's price, sizes and viewings are objects of their own. */
    private fun nam2AdView(ad: JsonNode): ObjectNode = adView(ad).apply {
        remove("price")
        if (ad.has("price")) putObject("price").put("suggestion", ad.path("price").asInt()).put("total", ad.path("price").asInt())
        if (ad.has("area")) putObject("size").put("primary", ad.path("area").asInt()).put("usable", ad.path("area").asInt())
        listOf("bedrooms", "rooms").filter { ad.has(it) }.forEach { put(it, ad.path(it).asInt()) }
        ad.path("propertyType").asText(null)?.let { put("propertyType", it) }
        ad.path("ownership").asText(null)?.let { put("ownershipType", it) }
        floorPlans(Backend.state, ad.path("id").asText()).forEach { (get("images") as com.fasterxml.jackson.databind.node.ArrayNode).addObject().put("uri", it) }
        if (ad.has("viewings")) putArray("viewings").apply {
            // The day as the app reads it (dd.MM.yyyy), and the time of day it starts.
            ad.path("viewings").forEach { addObject().put("date", it.asText().take(10).split('-').reversed().joinToString(".")).put("from", it.asText().substring(11, 16)) }
        }
    }

    /** The object page of an ad as cells: its text, where it is, and who advertises it. */
    private fun objectResults(ad: JsonNode): ObjectNode = json.createObjectNode().apply {
        put("adId", ad.path("id").asLong())
        put("adType", adType(ad))
        put("heading", ad.path("title").asText())
        put("shareLink", System.getProperty("nmp.backend") + ad.path("id").asText())
        put("isDisposed", ad.path("status").asText() != "active")
        fun text(vararg values: String) = json.createArrayNode().apply {
            values.filter { it.isNotBlank() }.forEach { addObject().put("type", "text").putObject("data").put("type", "text").put("value", it) }
        }
        putArray("cells").apply {
            listOf(
                "general-text" to text(ad.path("title").asText(), ad.path("description").asText()),
                "contact-info" to text(ad.path("employer").asText(), Backend.state.find("users", "id", ad.path("ownerId").asText())?.path("name")?.asText().orEmpty()).apply {
                    // a job ad's apply button, to the web's apply form, which the app can take over
                    if (ad.path("vertical").asText() == "job") addObject().put("type", "mosaic-component").putObject("data").putObject("component")
                        .put("type", "link-button").put("text", "Søk på jobben").put("url", System.getProperty("nmp.backend") + "job/apply/${ad.path("id").asText()}")
                },
                "metadata" to text("${ad.path("location").asText()}, ${ad.path("id").asText()}"),
                // a job ad's useful links: the web's report form of the ad
                "link-list" to json.createArrayNode().apply {
                    if (ad.path("vertical").asText() == "job") addObject().put("type", "link-list").putObject("data").putArray("links").addObject()
                        .put("id", "report-ad").put("url", System.getProperty("nmp.backend") + "report/ad/${ad.path("id").asText()}").put("title", "Rapporter annonsen")
                },
                "map" to json.createArrayNode().apply {
                    addObject().put("type", "map").putObject("data").put("latitude", ad.path("lat").asDouble()).put("longitude", ad.path("lng").asDouble())
                        .put("name", ad.path("location").asText()).put("thumbnail", mapImage(ad))
                },
            ).forEach { (name, content) -> addObject().put("name", name).put("layout", "text").put("full-width", true).set<JsonNode>("content", content) }
        }
    }

    private fun shopProfile(org: JsonNode) = mapOf(
        "profileType" to "Boost", "organisationId" to org.path("id").asLong(), "name" to org.path("name").asText(),
        "description" to org.path("description").asText(), "websiteUrl" to org.path("website").asText(),
        "profilePageUrl" to System.getProperty("nmp.backend") + "shop/${org.path("slug").asText()}",
        "address" to mapOf("address" to org.path("address").asText(), "zip" to org.path("zip").asText(), "city" to org.path("city").asText()),
        "contact" to mapOf("phoneNumber" to org.path("phone").asText(), "email" to org.path("email").asText()),
    )

    /** The map image of where the ad is, with a pin where its street address is known. */
    private fun mapImage(ad: JsonNode) = System.getProperty("nmp.backend") + "img/map.png?lat=${ad.path("lat")}&lng=${ad.path("lng")}&showPin=${ad.has("address")}"

    private fun notFound(p: Map<String, String>) = Reply.json(mapOf("error" to "no ad ${p["id"]}"), 404)

    private fun meta(ad: JsonNode) = mapOf(
        "adId" to ad.path("id").asLong(), "ownerId" to ad.path("ownerId").asLong(),
        "isOrganisation" to ad.has("organisationId"), "isActive" to (ad.path("status").asText() == "active"),
    )

    private fun adView(ad: JsonNode): ObjectNode = json.createObjectNode().apply {
        put("adViewType", adType(ad))
        put("title", ad.path("title").asText())
        put("description", ad.path("description").asText())
        if (ad.has("price")) put("price", ad.path("price").asLong())
        put("disposed", ad.path("status").asText() != "active")
        putObject("location").apply {
            ad.path("address").asText(null)?.let { put("streetAddress", it.substringBefore(',')) }
            put("postalName", ad.path("location").asText())
            putObject("position").put("latitude", ad.path("lat").asDouble()).put("longitude", ad.path("lng").asDouble())
                .put("mapPngUrl", mapImage(ad))
        }
        // its category, each level under the one above it ("parent"), as the page's breadcrumbs read it
        ad.path("category").asText(null)?.split('.')?.fold(null as ObjectNode?) { parent, level ->
            json.createObjectNode().put("id", level).put("value", level.replaceFirstChar { it.uppercase() }).apply { parent?.let { set<ObjectNode>("parent", it) } }
        }?.let { set<ObjectNode>("category", it) }
        putArray("images").apply { ad.path("images").forEach { addObject().put("uri", it.asText()) } }
    }
}
