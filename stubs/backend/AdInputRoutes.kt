// Part of the backend stand-in (Backend.kt): ad input. The markets a new ad can be made in, the category helper's
// suggestions (the held categories a word of the query begins), the ad editor's form (the held model of each ad type)
// and the ad it edits: a new ad is held in "ads" as a draft of its user, each save writes the values into it (a published
// ad's only when it leaves no required field empty) and answers which required fields are still empty (and where a
// complete ad goes next: shipping, the guided car sale),
// and publishing makes it active, so it shows in my ads and in search. Also the editor's image uploads, the vehicle
// registry's lookup by plate and the guided sale's consent screens.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Instant

object AdInputRoutes : Route {
    /** The held ad's vertical, type and search of an ad type the editor makes. */
    val kinds = mapOf(
        "recommerce" to Triple("recommerce", "bap", "SEARCH_ID_BAP_COMMON"),
        "car-used" to Triple("mobility", "car", "SEARCH_ID_CAR_USED"),
        "boat-sale" to Triple("mobility", "boat", "SEARCH_ID_BOAT_USED"),
        "realestate-homes" to Triple("realestate", "realestate-homes", "SEARCH_ID_REALESTATE_HOMES"),
        "realestate-letting" to Triple("realestate", "realestate-letting", "SEARCH_ID_REALESTATE_LETTINGS"),
    )

    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "ads/markets")?.let {
            // a link to the web is held as its path there, and handed out on the web host
            val markets = state.list("adInputMarkets").deepCopy()
            (markets + markets.flatMap { it.path("ad-types") }).map { it as ObjectNode }.filter { it.path("external-link").asText().isNotEmpty() }
                .forEach { it.put("external-link", System.getProperty("nmp.backend") + it.path("external-link").asText()) }
            return Reply.json(mapOf("markets" to markets))
        }
        // The category helper's suggestions: the held categories with a word that a word of the query begins.
        call.match("GET", "apps", "api/adinput/category/findsuggestions")?.let {
            val words = call.query["q"].orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
            val hits = state.list("bapCategories").filter { category ->
                category.path("label").asText().lowercase().split(' ').any { word -> words.any { word.startsWith(it) } }
            }
            return Reply.json(mapOf("suggestions" to hits.map { mapOf("label" to it.path("label").asText(), "bap_category" to it.path("value").asText()) }))
        }
        call.match("POST", "gw", "ad/withModel/{adType}")?.let { p ->
            val user = call.user ?: return Reply.json(mapOf("error" to "not logged in"), 401)
            val adType = p.getValue("adType")
            val model = state.root.path("adInputModels").get(adType) ?: return Reply.json(mapOf("error" to "no form for $adType"), 404)
            val (vertical, type, searchKey) = kinds[adType] ?: Triple(adType, adType, "")
            val ad = state.list("ads").addObject()
                .put("id", state.nextId().toString()).put("vertical", vertical).put("type", type).put("adType", adType)
                .put("searchKey", searchKey).put("ownerId", user.path("id").asText()).put("status", "draft")
                .put("created", Instant.now().toString()).put("revision", 1)
            ad.putArray("images")
            ad.putObject("values")
            return Reply.json(mapOf("ad" to result(ad, model), "model" to model))
        }
        // A held ad in the editor: the form of its ad type, or of its kind of ad where it holds none.
        call.match("GET", "gw", "ad/withModel/{adId}")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val model = state.root.path("adInputModels").get(form(ad)) ?: return Reply.json(mapOf("error" to "no form"), 404)
            return Reply.json(mapOf("ad" to result(ad, model), "model" to model))
        }
        // The editor's save: a path from the host root (AdInputEditorService.updateAd), conditional on the revision.
        call.match("PUT", "gw", "ad/{adType}/{adId}/update")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            if (call.headers["if-match"] != etag(ad)) return Reply.json(mapOf("error" to "revision changed"), 412)
            val model = state.root.path("adInputModels").path(form(ad))
            // a save of an ad that is no draft and leaves a required field empty holds nothing: it answers the sent values and their violations
            val sent = ad.deepCopy().apply { call.json.fields().forEach { (key, value) -> (with("values") as ObjectNode).set<JsonNode>(key, value) } }
            if (ad.path("status").asText() != "draft") result(sent, model).takeIf { it.path("meta-data").path("violation-count").asInt() > 0 }?.let { return Reply.json(it) }
            val values = sent.path("values") as ObjectNode
            ad.set<JsonNode>("values", values)
            values.path("title").takeIf { it.isTextual }?.let { ad.put("title", it.asText()) }
            values.path("description").takeIf { it.isTextual }?.let { ad.put("description", it.asText()) }
            values.path("price").asText().toLongOrNull()?.let { ad.put("price", it) }
            values.path("multi_image").takeIf { it.isArray }?.let { images -> ad.putArray("images").apply { images.forEach { add(it.path("path").asText()) } } }
            values.path("location").path(0).path("postal-code").takeIf { !it.isMissingNode }?.let { ad.put("postalCode", it.asText()) }
            // a car holds its plate, and the make, model, year, fuel and gearbox that the registry holds for the vehicle of that plate
            if (ad.path("type").asText() == "car") values.path("registration_number").asText().takeIf { it.isNotBlank() }?.let { plate ->
                ad.put("regno", plate)
                state.find("vehicles", "registration_number", plate)?.let { vehicle ->
                    val make = vehicle.path("make").asText()
                    ad.put("make", make).put("model", vehicle.path("model_and_make").path("text").asText().removePrefix(make).trim()).put("year", vehicle.path("year").asInt())
                        .put("fuel", vehicle.path("engine").path("fuel").path("text").asText()).put("gearbox", vehicle.path("transmission").path("text").asText())
                }
            }
            ad.put("revision", ad.path("revision").asInt() + 1).put("updated", Instant.now().toString())
            return Reply.json(result(ad, model))
        }
        // Publish choices of the ad: the held products. Ordering a free one publishes the ad; a paid one is an
        // order that the payment stand-in leaves unpaid.
        call.match("GET", "gw", "product/{adType}/{adId}/productcontext")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(mapOf("id" to ad.path("id").asLong(), "choices" to state.list("adInputProducts"), "product-choices" to emptyList<Any>()))
        }
        call.match("POST", "gw", "order/choices-without-payment-options/{adId}")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val urns = call.form["choices"].orEmpty()
            val price = products(state, urns).sumOf { it.path("price").asDouble() }
            val order = state.list("adOrders").addObject().put("id", state.nextId()).put("adId", ad.path("id").asText())
                .put("choices", urns).put("price", price).put("paid", price == 0.0)
            if (price == 0.0) ad.put("status", "active").put("updated", Instant.now().toString())
            return Reply.json(mapOf("order-id" to order.path("id").asLong(), "is-completed" to (price == 0.0)))
        }
        // The receipt of an order: the ad, the products it ordered and their sum; whether it is published yet.
        call.match("GET", "gw", "order/confirmation/{adId}/{orderId}")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val order = state.find("adOrders", "id", p.getValue("orderId"))?.takeIf { it.path("adId").asText() == ad.path("id").asText() }
                ?: return Reply.json(mapOf("error" to "no such order"), 404)
            val urns = order.path("choices").asText()
            val lines = products(state, urns).map { it.path("name").asText() }
            return Reply.json(mapOf(
                "image-url" to StartRoutes.imageUrl(ad), "title" to ad.path("title").asText(),
                "body" to if (ad.path("status").asText() == "active") "Annonsen er publisert" else "Annonsen publiseres når betalingen er mottatt",
                "summary" to mapOf("title" to "Kvittering", "order-lines" to lines, "price-label" to "Totalt", "price-value" to "${order.path("price").asLong()} kr", "receipt-info" to null),
            ))
        }
        // An image of the ad uploaded by the editor: held with the ad (the image host serves it), its path in a header.
        call.match("POST", "gw", "ad/bap/{adId}/upload")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            if (call.body.isEmpty()) return Reply.json(mapOf("error" to "no image"), 400)
            val path = "img/ads/${ad.path("id").asText()}-${state.nextId()}.jpg"
            (ad.with("uploads") as ObjectNode).put(path, MyPageRoutes.filePart(call) ?: call.body)
            return Reply(201, headers = mapOf("adinput-image-path" to path))
        }
        // The recommerce camera's welcome: the held photo tips.
        call.match("GET", "gw", "ad/recommerce/{adId}/camera/welcome")?.let { p ->
            ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(state.root.path("cameraWelcome"))
        }
        // The recommerce camera's item (ItemCreationFlowService, with partial updates): the held ad's values under its
        // revision's eTag; an update with the current eTag writes the fields it sends (the photos saved so far), a stale one is refused.
        call.match("GET", "gw", "ad/item/{adId}")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(mapOf("id" to ad.path("id").asLong(), "etag" to etag(ad), "data" to ad.path("values")))
        }
        call.match("PATCH", "gw", "ad/item/{adId}")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            if (call.headers["if-match"] != etag(ad)) return Reply.json(mapOf("error" to "revision changed"), 412)
            val values = ad.with("values") as ObjectNode
            call.json.fields().forEach { (key, value) -> values.set<JsonNode>(key, value) }
            ad.put("revision", ad.path("revision").asInt() + 1)
            return Reply.json(mapOf("id" to ad.path("id").asLong(), "etag" to etag(ad), "data" to values))
        }
        // Vehicle lookup by licence plate: the held vehicle's variants, then its data for the editor (a plate not held: no content).
        call.match("GET", "gw", "{adType}/variants/{regNumber}")?.let { p ->
            val vehicle = state.find("vehicles", "registration_number", p.getValue("regNumber")) ?: return Reply.empty()
            return Reply.json(mapOf("summary" to vehicle.path("summary"), "make" to vehicle.path("make"), "variants" to vehicle.path("variants")))
        }
        (call.match("GET", "gw", "{adType}/vehicleInformation/{regNumber}/{variantId}") ?: call.match("GET", "gw", "{adType}/vehicleInformation/{regNumber}"))?.let { p ->
            val vehicle = state.find("vehicles", "registration_number", p.getValue("regNumber")) ?: return Reply.json(mapOf("error" to "no such vehicle"), 404)
            val data = vehicle.deepCopy().apply { remove(listOf("summary", "make", "variants")) }
            vehicle.path("variants").firstOrNull { it.path("id").asText() == p["variantId"] }
                ?.let { data.put("ofv_variant_id", it.path("id").asText()).put("model_spec", it.path("name").asText()) }
            return Reply.json(data)
        }
        // The guided car sale: its consent screens for the ad, and the answer given on them, held with the ad.
        call.match("GET", "gw", "mobility-smidig/{version}/ads/{adId}/consent")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply(200, json.writeValueAsString(mapOf("screens" to state.list("smidigConsent"))).replace("{adId}", ad.path("id").asText()).toByteArray())
        }
        call.match("PUT", "gw", "mobility-smidig/ads/{adId}/consent")?.let { p ->
            val ad = ownAd(call, state, p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            ad.put("smidigConsent", call.json.path("consent").asBoolean())
            return Reply.empty()
        }
        // The car sale's options outside the marketplace, for a vehicle the registry holds (the app passes its plate),
        // their buttons linking to the web host for that plate
        call.match("GET", "gw", "mobility-smidig/ads/{plate}/external-sales-options")?.let { p ->
            val vehicle = state.find("vehicles", "registration_number", p.getValue("plate")) ?: return Reply.json(mapOf("options" to emptyList<Any>()))
            return Reply(200, json.writeValueAsString(mapOf("options" to state.list("externalSalesOptions"))).replace("{vehicle}", vehicle.path("summary").asText())
                .replace("{web}", System.getProperty("nmp.backend")).replace("{plate}", p.getValue("plate")).toByteArray())
        }
        // Receipt tracking (an analytics collector): nothing to report.
        call.match("GET", "gw", "tracking/adconfirmation")?.let { return Reply.json(emptyList<Any>()) }
        return null
    }

    /** The held products (ad input's and upsale's) of an order's [choices], a comma-separated list of their urns. */
    fun products(state: State, choices: String) = (state.list("adInputProducts") + state.list("upsaleProducts"))
        .filter { it.path("specification-urn").asText() in choices.split(',') }

    /** The held ad [id] when it is the calling user's. */
    fun ownAd(call: Call, state: State, id: String): ObjectNode? =
        state.find("ads", "id", id)?.takeIf { call.user != null && it.path("ownerId").asText() == call.user?.path("id")?.asText() }

    private fun etag(ad: JsonNode) = "W/\"${ad.path("revision").asInt()}\""

    /** The ad input form of the held ad: its own "adType", else the one its kind of ad is made with. */
    private fun form(ad: JsonNode): String =
        ad.path("adType").textValue() ?: kinds.entries.firstOrNull { it.value.second == ad.path("type").asText() }?.key.orEmpty()

    /** The editor's values of a held ad that holds none: its held fields under the ids of the [model]'s widgets, as text. */
    private fun heldValues(ad: JsonNode, model: JsonNode): ObjectNode {
        val ids = model.path("sections").flatMap { it.path("content") }.map { it.path("id").asText() }
        val fields = mapOf("title" to "title", "price" to "price", "description" to "description", "regno" to "registration_number", "shipping" to "shipping")
        return json.createObjectNode().apply {
            fields.filter { (field, id) -> id in ids && ad.has(field) }.forEach { (field, id) -> put(id, ad.path(field).asText()) }
            if ("multi_image" in ids) putArray("multi_image").apply { ad.path("images").forEach { addObject().put("path", it.asText()) } }
        }
    }

    /** The ad as the editor reads it: its values, and per required field left empty its violation. */
    private fun result(ad: ObjectNode, model: JsonNode): ObjectNode {
        val values = if (ad.has("values")) ad.path("values") else heldValues(ad, model)
        val meta = json.createObjectNode()
        var count = 0
        model.path("sections").flatMap { it.path("content") }.forEach { widget ->
            val required = widget.path("required").asBoolean() ||
                widget.path("validation-rules").any { it.path("type").asText() == "MANDATORY" }
            val value = values.path(widget.path("id").asText())
            if (required && (value.isMissingNode || value.isNull || value.asText().isBlank() && !value.isContainerNode || value.isContainerNode && value.isEmpty)) {
                meta.putObject(widget.path("id").asText()).putArray("violations").add("${widget.path("label").asText()} må fylles ut")
                count++
            }
        }
        meta.put("violation-count", count)
        return json.createObjectNode().apply {
            put("id", ad.path("id").asLong())
            put("ad-type", form(ad))
            put("etag", etag(ad))
            set<JsonNode>("values", values)
            set<JsonNode>("meta-data", meta)
            put("edit-operation", if (ad.path("status").asText() == "draft") "edit_and_complete" else "edit")
            // A complete used car whose plate the registry holds is offered the guided sale; a complete recommerce ad
            // sent with shipping goes on to the shipping setup.
            if (count == 0 && ad.path("adType").asText() == "car-used" && !ad.has("smidigConsent") &&
                Backend.state.find("vehicles", "registration_number", values.path("registration_number").asText()) != null) {
                putObject("redirect").put("identifier", "tjm-smidig").put("url", "mobility-smidig/ads/${ad.path("id").asText()}")
                    .putObject("parameters").put("adId", ad.path("id").asText()).put("editMode", false)
            }
            if (count == 0 && ad.path("vertical").asText() == "recommerce" && values.path("shipping").asText() == "true") {
                putObject("redirect").put("identifier", "tjt-shipping").put("url", "recommerce/delivery/${ad.path("id").asText()}")
                    .putObject("parameters").put("adId", ad.path("id").asText()).put("editMode", ad.path("status").asText() != "draft")
            }
        }
    }
}
