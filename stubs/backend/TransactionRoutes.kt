// Part of the backend stand-in (Backend.kt): the recommerce transaction service. A transaction is held in
// "transactions" (ad, buyer, seller, price, shipping, status); the overview, the buyer's and the seller's status pages,
// the item page's ship-it box, the make-offer pages and their price estimate are computed from it, the held ad and the user, and each action
// the app sends moves its status on. The address helper's city lookup, and payment, plain: a payment is unpaid unless
// a test marks the transaction "paid". The identity check that a seller passes before accepting runs on the web: its
// start gives the web page, and a seller with a payout onboarding held has passed it. A buyer's dispute goes to
// customer service with its description and the files uploaded to it, held with the transaction. The car-sale guide's
// banner and the guide page for the car the user gives (held in "tjmGuides"). (The car-sale contract is a web
// page; its sign-in is SignInRoutes' session.) An ad's delivery page, where its seller chooses shipping (the delivery
// link's page), is computed from the held ad and the seller's held address, which a save that asks for it replaces.
// The make-offer pages offer the held service points of the buyer's city and check a voucher code against the held vouchers.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

object TransactionRoutes : Route {
    /** What each status reads as, and the statuses after which a transaction is finished. */
    val statusText = mapOf(
        "OFFER" to "Bud sendt", "ACCEPTED" to "Bud akseptert", "PAID" to "Betalt", "SHIPPED" to "Sendt",
        "COMPLETED" to "Fullført", "DECLINED" to "Avslått", "CANCELLED" to "Kansellert", "DISPUTE" to "Reklamasjon",
    )
    private const val SHIPPING = 99
    /** The postal codes' first digits and their areas, for the address helper's city lookup. */
    private val postalAreas = mapOf("0" to "Oslo", "30" to "Drammen", "50" to "Bergen", "70" to "Trondheim")
    private val finished = setOf("COMPLETED", "DECLINED", "CANCELLED")
    private val cancelReasons = mapOf("ITEM_SOLD_ELSEWHERE" to "Varen er solgt til en annen", "ITEM_DAMAGED" to "Varen er skadet")
    /** The carriers a seller can choose on an ad's delivery page, by their products. */
    private val carriers = mapOf("POSTEN_SERVICEPAKKE" to "Posten", "HELTHJEM_PAKKE" to "Helthjem")
    /** The insurance products a buyer can add to an offer: the fee each is listed as, its price, its name and what it covers. */
    private class Insurance(val fee: String, val price: Int, val title: String, val covers: String)
    private val insurances = mapOf(
        "SHIPPING_INSURANCE" to Insurance("insuranceShipping", 49, "Fraktforsikring", "Dekker hele verdien om pakken blir borte eller skadet under transport"),
        "WARRANTY_14_DAYS" to Insurance("insuranceWarranty", 29, "14 dagers garanti", "Reparasjon eller pengene tilbake ved skjulte feil i 14 dager"),
    )
    /** The steps of a sale with shipping and payment, as a price estimate explains them. */
    private val serviceSteps = mapOf("title" to "Slik fungerer det", "details" to listOf(mapOf("title" to "Du betaler"), mapOf("title" to "Selgeren sender")))

    override fun answer(call: Call, state: State): Reply? {
        if (call.host != "gw") return null
        // the car-sale guide: the car landing page's banner asks for the car, whose guide page is then answered
        call.match("GET", "gw", "mobility-tjm/landing-page/{subVertical}/banner")?.let { p ->
            if (p.getValue("subVertical") != "car") return Reply.json(mapOf("error" to "no banner"), 404)
            return Reply.json(mapOf("type" to "guide-entry", "content" to mapOf("title" to "Skal du selge bilen?", "body" to listOf("Guiden tar deg gjennom salget"),
                "button" to mapOf("id" to "c2x-guide-button", "text" to "Start guiden", "type" to "primary"))))
        }
        call.match("POST", "gw", "mobility-tjm/guide/vehicle")?.let {
            val plate = call.json.path("registrationNumber").asText().uppercase().filter { it.isLetterOrDigit() }
            state.list("tjmGuides").addObject().put("registrationNumber", plate).put("mileage", call.json.path("mileage").asText(null)).put("userId", call.user?.path("id")?.asText())
            val mileage = call.json.path("mileage").takeIf { it.isNumber }?.let { "?mileage=${it.asLong()}" }.orEmpty()
            return Reply.json(mapOf("redirectUrl" to "https://www.marketplace.example/smidig-bilhandel/guide/$plate$mileage"))
        }
        call.match("GET", "gw", "ui/transactions")?.let {
            val user = call.user ?: return Reply.empty(401)
            return Reply.json(overview(state, user.path("id").asText()))
        }
        call.match("GET", "gw", "ui/objectpage/{adId}/shipping")?.let { p ->
            val ad = state.find("ads", "id", p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(shipping(ad, call.user?.path("id")?.asText()))
        }
        call.match("GET", "gw", "public/postalCode/city")?.let {
            val city = postalAreas.entries.firstOrNull { call.query["postalCode"].orEmpty().startsWith(it.key) }?.value
            return Reply.json(mapOf("city" to city))
        }
        call.match("GET", "gw", "ui/addelivery")?.let {
            // the delivery page of the user's own ad (a link's shipping page)
            val ad = state.find("ads", "id", call.query["adId"].orEmpty()) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            if (ad.path("ownerId").asText() != call.user?.path("id")?.asText()) return Reply.empty(403)
            return Reply.json(deliveryPage(ad, state.find("sellerAddresses", "userId", ad.path("ownerId").asText())?.deepCopy()?.without<ObjectNode>("userId")))
        }
        call.match("GET", "gw", "ui/addelivery/shipping/providers")?.let {
            return Reply.json(mapOf("sections" to mapOf("providers" to providers(call.query["size"], "${call.query["postalCode"]} ${call.query["city"]}"))))
        }
        call.match("POST", "gw", "ads/{id}/delivery")?.let { p ->
            // the seller's delivery choices are held on the ad and read back by its delivery page
            val ad = state.find("ads", "id", p.getValue("id")) as? ObjectNode ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            if (ad.path("ownerId").asText() != call.user?.path("id")?.asText()) return Reply.empty(403)
            val b = call.json
            val info = b.path("shippingInfo")
            ad.put("shipping", b.path("shipping").asBoolean()).put("meetup", b.path("meetup").asBoolean())
                .put("sellerPaysShipping", b.path("sellerPaysShipping").asBoolean()).put("buyNow", b.path("buyNow").asBoolean())
            if (info.isObject) ad.put("packageSize", info.path("size").asText()).set<ObjectNode>("shippingProducts", info.path("products"))
            else ad.remove(listOf("packageSize", "shippingProducts"))
            if (info.path("saveAddress").asBoolean()) {
                // the address sent is held as the seller's, with the user's name and number, for their next delivery page
                val owner = ad.path("ownerId").asText()
                val user = state.find("users", "id", owner)!!
                state.list("sellerAddresses").apply { removeAll { it.path("userId").asText() == owner } }
                    .add(info.deepCopy<ObjectNode>().retain("address", "streetName", "streetNo", "postalCode", "city").put("userId", owner)
                        .put("name", user.path("name").asText()).put("phoneNumber", user.path("phone").asText().removePrefix("+47")))
            }
            return Reply.empty()
        }
        val user = call.user ?: return null
        val userId = user.path("id").asText()
        fun held(id: String) = state.find("transactions", "id", id)
        call.match("GET", "gw", "ui/transactions/{id}/bid-details")?.let { p ->
            val t = held(p.getValue("id"))?.takeIf { it.path("buyerId").asText() == userId } ?: return Reply.json(mapOf("error" to "no such transaction"), 404)
            return Reply.json(buyerPage(state, t))
        }
        call.match("GET", "gw", "ui/ads/{adId}/seller-details")?.let { p ->
            val ts = state.list("transactions").filter { it.path("adId").asText() == p.getValue("adId") && it.path("sellerId").asText() == userId }
            if (ts.isEmpty()) return Reply.json(mapOf("error" to "no transaction on this ad"), 404)
            return Reply.json(sellerPage(state, ts.sortedByDescending { it.path("created").asText() }))
        }
        call.match("POST", "gw", "kyc/start")?.let {
            // the identity check runs on the web; what it holds when done is the user's payout onboarding (MyPageRoutes)
            return Reply.json(mapOf("kycRedirectUrl" to System.getProperty("nmp.backend") + "kyc?source=${call.query["source"].orEmpty()}"))
        }
        call.match("GET", "gw", "ui/transactions/{id}/accept-offer")?.let { p ->
            val t = held(p.getValue("id"))?.takeIf { it.path("sellerId").asText() == userId } ?: return Reply.json(mapOf("error" to "no such transaction"), 404)
            return Reply.json(acceptPage(state, t, user))
        }
        call.match("GET", "gw", "ui/inittransaction/pages")?.let {
            val ad = state.find("ads", "id", call.query["adId"].orEmpty()) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(offerPages(state, ad, user, null, buyerAddress(state, userId), call.query["buyNow"] == "true"))
        }
        call.match("POST", "gw", "ui/inittransaction/pages")?.let {
            val ad = state.find("ads", "id", call.json.path("adId").asText()) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            return Reply.json(offerPages(state, ad, user, call.json, buyerAddress(state, userId), call.json.path("buyNow").asBoolean()))
        }
        call.match("GET", "gw", "vouchers/{code}/validate")?.let { p ->
            // a held voucher answers what it gives, any other code that it is unknown
            val voucher = voucher(state, p.getValue("code"))
            return Reply.json(mapOf("valid" to (voucher != null), "text" to (voucher?.path("text")?.asText() ?: "Rabattkoden finnes ikke")))
        }
        call.match("GET", "gw", "ui/inittransaction/priceestimate")?.let {
            // the offer's estimated total: the bid (the ad's price where none is sent), the chosen carrier and insurance products
            val ad = state.find("ads", "id", call.query["adId"].orEmpty()) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val bid = call.query["bid"]?.toIntOrNull() ?: ad.path("price").asInt()
            val product = call.query["shippingProduct"]?.takeIf { it in carriersOf(ad) } ?: carriersOf(ad).first()
            val insured = call.queryAll("insuranceProducts").filter { it in insurances }
            return Reply.json(mapOf("section" to mapOf("priceEstimate" to mapOf("text" to "Totalt ${total(bid, insured).toString().kr()}",
                "fees" to offerFees(bid, product, insured), "serviceInfo" to serviceSteps))))
        }
        call.match("POST", "gw", "transactions/init")?.let {
            // the offer is held as a new transaction, unpaid: the payment stand-in computes nothing
            val b = call.json
            val ad = state.find("ads", "id", b.path("adId").asText()) ?: return Reply.json(mapOf("error" to "no such ad"), 404)
            val id = "t${state.nextId()}"
            state.list("transactions").addObject().put("id", id).put("adId", ad.path("id").asText()).put("buyerId", userId)
                .put("sellerId", ad.path("ownerId").asText()).put("price", b.path("bid").asInt(ad.path("price").asInt())).put("shipping", SHIPPING)
                .put("status", "OFFER").put("created", java.time.Instant.now().toString()).put("message", b.path("message").asText())
                .put("address", "${b.path("address").asText()}, ${b.path("postalCode").asText()} ${b.path("city").asText()}")
                .put("buyerName", b.path("buyerName").asText()).put("buyerPhoneNumber", b.path("buyerPhoneNumber").asText())
                .put("shippingProduct", b.path("product").textValue()).put("servicePointId", b.path("servicePointId").textValue())
                .put("doorstepDelivery", b.path("doorstepDelivery").asBoolean()).put("voucherCode", b.path("voucherCode").textValue()?.ifEmpty { null })
                .set<ObjectNode>("insuranceProducts", b.get("insuranceProducts"))
            if (b.path("saveAddress").asBoolean()) {
                // the buyer's details, held for the make-offer pages of the buyer's next offer
                state.list("buyerAddresses").removeAll { it.path("userId").asText() == userId }
                state.list("buyerAddresses").addObject().put("userId", userId).put("name", b.path("buyerName").asText()).put("phoneNumber", b.path("buyerPhoneNumber").asText())
                    .put("address", b.path("address").asText()).put("postalCode", b.path("postalCode").asText()).put("city", b.path("city").asText())
            }
            return Reply.json(mapOf("transactionId" to id, "billingRedirectUrl" to System.getProperty("nmp.backend") + "billing/$id"))
        }
        call.match("GET", "gw", "ui/ads/{adId}/cancel-transaction")?.let {
            return Reply.json(mapOf(
                "sections" to mapOf("cancelTransaction" to mapOf(
                    "title" to "Kanseller handelen", "text" to "Kjøperen får pengene tilbake.",
                    "reason" to mapOf("title" to "Årsak", "notSelectedText" to "Velg årsak", "options" to cancelReasons.map { (k, v) -> mapOf("value" to v, "reason" to k) }),
                    "message" to mapOf("title" to "Melding til kjøperen", "placeholderText" to "Skriv en melding"),
                    "actions" to mapOf("cancelTransaction" to mapOf("text" to "Kanseller", "confirmation" to confirm("Kansellere handelen?", "Dette kan ikke angres.", "Ja, kanseller"))),
                )),
                "validation" to mapOf(
                    "message" to mapOf("rules" to listOf(mapOf("type" to "MAX_LENGTH", "value" to "500", "message" to "Meldingen er for lang"))),
                    "cancelReason" to mapOf("rules" to listOf(mapOf("type" to "REQUIRED", "message" to "Velg en årsak for kanselleringen"))),
                ),
            ))
        }
        call.match("POST", "gw", "transactions/{id}/payment/commit")?.let { p ->
            // the payment stand-in: unpaid unless a test has marked the transaction paid
            val t = held(p.getValue("id"))?.takeIf { it.path("buyerId").asText() == userId } ?: return Reply.json(mapOf("error" to "no such transaction"), 404)
            return Reply.json(mapOf("status" to if (t.path("paid").asBoolean()) "OK" else "FAILED"))
        }
        call.match("GET", "gw", "ui/transactions/{id}/dispute/form")?.let {
            return Reply.json(mapOf(
                "sections" to mapOf("title" to "Noe galt med varen?", "text" to "Kundeservice ser på saken",
                    "description" to mapOf("title" to "Hva er galt?", "placeholderText" to "Beskriv feilen"),
                    "attachment" to mapOf("actions" to mapOf("addAttachment" to mapOf("text" to "Legg ved bilder"))),
                    "actions" to mapOf("submitDisputeForm" to mapOf("text" to "Send til kundeservice", "confirmation" to confirm("Sende saken?", "Selgeren får beskjed.", "Send")),
                        "exit" to mapOf("text" to "Avbryt", "confirmation" to confirm("Avbryte?", "Saken blir ikke sendt.", "Avbryt saken")))),
                "validation" to mapOf("description" to mapOf("rules" to listOf(mapOf("type" to "MIN_LENGTH", "value" to "10", "message" to "Beskriv feilen med minst 10 tegn"))),
                    "fileSize" to mapOf("rules" to listOf(mapOf("type" to "MAX_VALUE", "value" to "${5 shl 20}", "message" to "Filen er for stor"))),
                    "numberOfFiles" to mapOf("rules" to listOf(mapOf("type" to "MAX_VALUE", "value" to "5", "message" to "Du kan legge ved 5 filer")))),
            ))
        }
        // the dispute's files: the multipart body's file is held with the transaction, by its name and size
        call.match("GET", "gw", "transactions/{id}/dispute/attachments")?.let { p ->
            return Reply.json(held(p.getValue("id"))?.path("attachments")?.takeIf { it.isArray } ?: emptyList<Any>())
        }
        call.match("POST", "gw", "transactions/{id}/dispute/attachments")?.let { p ->
            val t = held(p.getValue("id"))?.takeIf { it.path("buyerId").asText() == userId } as ObjectNode? ?: return Reply.json(mapOf("error" to "no such transaction"), 404)
            val body = String(call.body, Charsets.ISO_8859_1)
            val name = body.substringAfter("filename=\"", "").substringBefore('"').takeIf { it.isNotEmpty() } ?: return Reply.json(mapOf("error" to "no file"), 400)
            val file = body.substringAfter("filename=\"").substringAfter("\r\n\r\n").substringBeforeLast("\r\n--")
            t.withArray("attachments").addObject().put("fileId", "f${state.nextId()}").put("filename", name).put("size", file.length)
            return Reply.empty()
        }
        call.match("DELETE", "gw", "transactions/{id}/dispute/attachments/{fileId}")?.let { p ->
            (held(p.getValue("id"))?.path("attachments") as? com.fasterxml.jackson.databind.node.ArrayNode)?.let { a -> a.removeAll { it.path("fileId").asText() == p.getValue("fileId") } }
            return Reply.empty()
        }
        call.match("POST", "gw", "transactions/{id}/dispute/customer-service")?.let { p ->
            val t = held(p.getValue("id"))?.takeIf { it.path("buyerId").asText() == userId && it.path("status").asText() == "SHIPPED" } as ObjectNode?
                ?: return Reply.json(mapOf("error" to "not allowed now"), 409)
            t.put("status", "DISPUTE").put("disputeReason", call.query["reason"]).put("disputeText", call.json.path("description").asText())
            return Reply.empty()
        }
        // the actions: each moves a transaction of the user's on from the status it must have
        call.match("POST", "gw", "transactions/{id}/{action}")?.let { p ->
            val t = held(p.getValue("id")) ?: return Reply.json(mapOf("error" to "no such transaction"), 404)
            val asBuyer = t.path("buyerId").asText() == userId
            val asSeller = t.path("sellerId").asText() == userId
            val (from, to) = when (p.getValue("action")) {
                "confirm-delivery", "approve" -> (asBuyer to setOf("PAID", "SHIPPED")) to "COMPLETED"
                "cancel" -> (asBuyer to setOf("OFFER")) to "CANCELLED"
                "accept" -> (asSeller to setOf("OFFER")) to if (t.path("shipping").asInt() > 0) "ACCEPTED" else "PAID"
                "decline" -> (asSeller to setOf("OFFER")) to "DECLINED"
                "seller-cancel" -> (asSeller to setOf("ACCEPTED", "PAID")) to "CANCELLED"
                else -> return null
            }
            if (!from.first || t.path("status").asText() !in from.second) return Reply.json(mapOf("error" to "not allowed now"), 409)
            if (p.getValue("action") == "seller-cancel") {
                if (call.json.path("reason").asText() !in cancelReasons) return Reply.json(mapOf("error" to "no such reason"), 400)
                (t as ObjectNode).put("cancelReason", call.json.path("reason").asText())
            }
            // the seller's booking: the carrier's product chosen on the accept page, and for a pick-up its date
            if (p.getValue("action") == "accept") (t as ObjectNode).put("bookedProduct", call.json.path("productId").textValue())
                .put("pickupDate", call.json.path("shippingMethod").textValue()?.takeIf { call.query["dropOff"] != "true" })
            (t as ObjectNode).put("status", to)
            return Reply.empty()
        }
        return null
    }

    /** The item page's ship-it box: an ad the seller ships can be bought with payment here, any other only by contact. */
    private fun shipping(ad: JsonNode, userId: String?): Map<String, Any?> {
        if (!ad.path("shipping").asBoolean() || ad.path("status").asText() != "active") {
            return mapOf("sections" to mapOf("sidebar" to mapOf("notOptedIn" to mapOf("tradeType" to "SELL", "tradeTypeText" to "Til salgs", "priceText" to ad.path("price").asText().kr()))))
        }
        val price = ad.path("price").asInt()
        val fees = fees(price, SHIPPING)
        return mapOf("sections" to mapOf("sidebar" to mapOf("optedIn" to mapOf(
            "tradeTypeText" to "Til salgs", "price" to price.toString().kr(), "payment" to "Trygg betaling",
            "priceEstimate" to mapOf("text" to "Totalpris ${(price + SHIPPING).toString().kr()}", "fees" to fees, "serviceInfo" to serviceSteps),
            "shippingPriceInfo" to mapOf("text" to "+ frakt fra ${SHIPPING.toString().kr()}"),
            "actions" to mapOf("makeOfferBtn" to mapOf("text" to "Gi bud"), "buyNowBtn" to mapOf("text" to "Kjøp nå")),
            "serviceInfo" to mapOf("title" to "Fiks ferdig", "text" to "Trygg handel", "details" to emptyList<Any>(), "actions" to mapOf("moreInfo" to mapOf("text" to "Les mer"))),
            "shippingInfo" to mapOf("title" to "Frakt", "providers" to carriersOf(ad).map { mapOf("title" to carriers[it], "text" to "Hentes på et hentested", "provider" to carriers[it]?.uppercase()) }),
            "safePaymentInfo" to mapOf("title" to "Trygg betaling", "details" to listOf(mapOf("title" to "Pengene holdes til du har fått varen"))),
            "shipItInfo" to mapOf("title" to "Kjøperbeskyttelse", "text" to "Du er trygg", "actions" to mapOf("showOnboarding" to mapOf("text" to "Slik fungerer Fiks ferdig")),
                "onboardingModal" to mapOf("title" to "Fiks ferdig", "details" to listOf(mapOf("heading" to "Betal i appen", "body" to "Selgeren får pengene når du har fått varen")))),
        ), "contactSeller" to mapOf("text" to "Har du spørsmål?", "actions" to mapOf("action" to mapOf("text" to "Send melding"))))),
            "context" to mapOf("suggestionStatus" to "NOT_AVAILABLE"))
    }

    /** Who carries a package of [size] from [from]: Helthjem takes no large ones. */
    private fun providers(size: String?, from: String): Map<String, Any> {
        val options = carriers.filter { it.value == "Posten" || size != "L" }
            .map { (product, name) -> mapOf("title" to name, "text" to "Hentes fra $from", "product" to product, "name" to name.uppercase()) }
        return mapOf("title" to "Fraktmåte", "text" to "Velg hvem som frakter varen", "collapsedText" to "", "subText" to "", "options" to options, "actions" to mapOf("title" to "Endre", "change" to mapOf("text" to "Endre")))
    }

    /** The products of the carriers the seller of [ad] chose on its delivery page, Posten's where it holds none. */
    private fun carriersOf(ad: JsonNode) = ad.path("shippingProducts").map { it.asText() }.filter { it in carriers }.ifEmpty { listOf("POSTEN_SERVICEPAKKE") }

    /** A field's validation rules, each "value|message" by its type. */
    private fun rules(vararg r: Pair<String, String>) = mapOf("rules" to r.map { (type, v) -> mapOf("type" to type, "value" to v.substringBefore('|'), "message" to v.substringAfter('|')) })

    /** The delivery page of the seller's [ad]: its held shipping choice, the package sizes and the two ways of handing it over. */
    private fun deliveryPage(ad: JsonNode, address: ObjectNode?): Map<String, Any?> {
        val size = { title: String, weight: String, code: String -> mapOf("title" to title, "sizeString" to weight, "size" to code) }
        return mapOf(
            "context" to mapOf("adId" to ad.path("id").asInt(), "shipping" to ad.path("shipping").asBoolean(), "packageSize" to ad.path("packageSize").asText(null),
                "shippingProducts" to (ad.get("shippingProducts") ?: emptyList<String>()), "addressAutoComplete" to false, "completeSellerInfo" to (address != null),
                "buyNow" to ad.path("buyNow").asBoolean(), "sellerPaysShipping" to ad.path("sellerPaysShipping").asBoolean()),
            "sections" to mapOf(
                "head" to mapOf("title" to "Levering av ${ad.path("title").asText()}", "description" to "Velg hvordan kjøperen får varen"),
                "shipping" to mapOf("title" to "Hvor sender du fra?", "text" to "Adressen vises ikke i annonsen", "address" to address,
                    "providers" to ad.get("packageSize")?.let { providers(it.asText(), "${address?.path("postalCode")?.asText()} ${address?.path("city")?.asText()}") },
                    "packageSizes" to mapOf("title" to "Pakkestørrelse", "small" to size("Liten", "Maks 5 kg", "S"), "medium" to size("Middels", "Maks 10 kg", "M"), "large" to size("Stor", "Maks 25 kg", "L")),
                    "checkBoxes" to mapOf("saveAddress" to mapOf("text" to "Lagre adressen")), "nameAndNumber" to mapOf("title" to "Avsender", "text" to "Navn og telefon")),
                "deliveryOptions" to mapOf("shipping" to mapOf("title" to "Fiks ferdig", "text" to "Send varen med Posten"), "meetup" to mapOf("title" to "Møt kjøperen", "text" to "Kjøperen henter varen")),
                "meetup" to mapOf("title" to "Møt kjøperen", "text" to "Dere avtaler hvor varen overleveres", "description" to "Jeg kan ikke sende varen"),
                "navigation" to mapOf("save" to mapOf("text" to "Lagre"), "cancel" to mapOf("text" to "Avbryt")),
                "termsOfService" to mapOf("textWithLinks" to mapOf("text" to "Les <terms>vilkårene for Fiks ferdig</terms>",
                    "links" to listOf(mapOf("tag" to "terms", "link" to System.getProperty("nmp.backend") + "fiks-ferdig/vilkar")))),
                "shipItInfo" to mapOf("title" to "Fiks ferdig", "text" to "Trygg handel", "actions" to mapOf("showOnboarding" to mapOf("text" to "Slik fungerer Fiks ferdig")),
                    "onboardingModal" to mapOf("title" to "Fiks ferdig")),
            ),
            "validation" to mapOf("address" to rules("MIN_LENGTH" to "3|Skriv inn adressen", "MAX_LENGTH" to "100|Adressen er for lang"),
                "postalCode" to rules("LENGTH" to "4|Postnummeret har fire siffer")),
        )
    }

    /** The buyer's details held by an earlier offer that asked to save them, if any. */
    private fun buyerAddress(state: State, userId: String) = state.find("buyerAddresses", "userId", userId)?.deepCopy()?.without<ObjectNode>("userId")

    /** The make-offer pages for [ad], filled from the user, the details the buyer [saved] and from what the app sent before ([sent]). */
    private fun offerPages(state: State, ad: JsonNode, user: JsonNode, sent: JsonNode?, saved: JsonNode?, buyNow: Boolean): Map<String, Any?> {
        val price = ad.path("price").asInt()
        val bid = sent?.path("bid")?.asText()?.toIntOrNull() ?: price
        val head = mapOf("title" to ad.path("title").asText(), "image" to StartRoutes.imageUrl(ad), "priceString" to price.toString().kr())
        val next = mapOf("next" to mapOf("title" to "Neste"))
        // the ad's carriers, and the one the buyer chose among them (the first until he has)
        val offered = carriersOf(ad)
        val chosen = sent?.path("shippingProduct")?.textValue()?.takeIf { it in offered } ?: offered.first()
        val insured = insured(sent)
        val city = (sent?.path("address") ?: saved)?.path("city")?.textValue()
        val voucher = voucher(state, sent?.path("voucherCode")?.textValue())
        val discount = discount(voucher)
        // the name and number the buyer typed, where the app sent them, before the held ones and the profile's
        val typed = { key: String -> sent?.path("address")?.path(key)?.textValue()?.takeIf { it.isNotEmpty() } }
        val contact = mapOf("name" to (typed("name") ?: saved?.path("name")?.textValue() ?: user.path("name").asText()),
            "phoneNumber" to (typed("phoneNumber") ?: saved?.path("phoneNumber")?.textValue() ?: user.path("phone").asText().removePrefix("+47")))
        return mapOf(
            "context" to mapOf("adId" to ad.path("id").asLong(), "completeBuyerInfo" to (saved != null), "adHasPrice" to true, "addressAutoComplete" to false, "buyNow" to buyNow),
            "pages" to mapOf(
                "bid" to mapOf("sections" to mapOf("head" to mapOf("title" to "Gi bud"), "ad" to head,
                    "bid" to mapOf("text" to "Ditt bud", "amountString" to bid.toString().kr(), "amount" to bid),
                    "message" to mapOf("text" to "Melding til selgeren", "placeholderText" to "Skriv en melding", "bidMessage" to sent?.path("message")?.textValue()),
                    "actions" to next)),
                "contactDetails" to mapOf("sections" to mapOf("head" to mapOf("title" to "Kontaktinformasjon"),
                    "details" to contact, "actions" to next)),
                "delivery" to mapOf("sections" to mapOf("head" to mapOf("title" to "Leveringsadresse"),
                    "address" to mapOf("details" to (sent?.path("address") ?: saved ?: mapOf<String, Any>())), "actions" to next,
                    "checkBox" to mapOf("saveAddress" to mapOf("text" to "Husk adressen til neste gang")))),
                "shipping" to mapOf("sections" to mapOf("head" to mapOf("title" to "Frakt"), "actions" to next + ("select" to mapOf("text" to "Velg")), "providers" to mapOf("options" to offered.map {
                    mapOf("title" to carriers[it], "text" to "Hentes på et hentested", "product" to it, "name" to carriers[it]?.uppercase(), "priceString" to SHIPPING.toString().kr()) + delivery(state, it, city, sent) }))),
                "insurance" to insurancePage(next),
                "summary" to mapOf("sections" to mapOf("head" to mapOf("title" to "Oppsummering"), "ad" to head,
                    "fees" to offerFees(bid, chosen, insured, discount),
                    "delivery" to mapOf("title" to "Levering", "name" to user.path("name").asText(), "phoneNumber" to user.path("phone").asText(), "actions" to mapOf("change" to mapOf("text" to "Endre"))),
                    "shipping" to mapOf("title" to "Frakt", "text" to carriers[chosen], "actionRequiredText" to "", "product" to chosen,
                        "selectedServicePointName" to servicePoints(state, chosen, city, sent).second?.get("name")),
                    "insurance" to mapOf("title" to "Forsikring", "text" to insured.joinToString { insurances.getValue(it).title }.ifEmpty { "Ingen forsikring" }, "actions" to mapOf("change" to mapOf("text" to "Endre"))),
                    "addVoucher" to mapOf("actions" to mapOf("addVoucher" to mapOf("text" to "Legg til rabattkode"))),
                    "voucher" to voucher?.let { mapOf("head" to mapOf("title" to it.path("code").asText(), "text" to it.path("text").asText()),
                        "actions" to mapOf("delete" to mapOf("text" to "Fjern"))) },
                    "payment" to mapOf("actions" to mapOf("card" to mapOf("text" to "Betal med kort", "paymentMethod" to "CARD"))))),
                "voucher" to voucherPage,
            ),
            "validation" to mapOf(
                "bid" to rules("MIN_VALUE" to "${price / 2}|Budet må være over ${(price / 2).toString().kr()}", "MAX_VALUE" to "$price|Budet kan ikke være over prisen"),
                "buyerName" to rules("MIN_LENGTH" to "2|Skriv inn navnet ditt", "MAX_LENGTH" to "100|Navnet er for langt"),
                "buyerPhoneNumber" to rules("MOBILE_PHONE_NUMBER" to "|Skriv inn et gyldig mobilnummer"),
                "message" to rules("MAX_LENGTH" to "500|Meldingen er for lang"),
                "address" to rules("MIN_LENGTH" to "3|Skriv inn adressen", "MAX_LENGTH" to "100|Adressen er for lang"),
                "postalCode" to rules("LENGTH" to "4|Postnummeret har fire siffer"),
                "insurance" to rules("REQUIRED" to "|Godta vilkårene for å legge til forsikringen"),
                "voucher" to rules("MIN_LENGTH" to "3|Rabattkoden er for kort", "MAX_LENGTH" to "20|Rabattkoden er for lang"),
            ),
        )
    }

    /** The make-offer page of the insurance products, whose terms a buyer who picks one consents to. */
    private fun insurancePage(next: Any) = mapOf("sections" to mapOf(
        "head" to mapOf("title" to "Forsikring", "text" to "Vil du passe ekstra godt på varen?"),
        "moreInfo" to mapOf("title" to "Inkludert i frakten", "text" to "Pakken er dekket opp til 5 000 kr om den blir borte"),
        "providers" to mapOf("options" to insurances.map { (product, i) -> mapOf("title" to i.title, "text" to i.covers, "product" to product, "name" to i.title,
            "price" to i.price.toString(), "priceString" to "+ ${i.price.toString().kr()}") }),
        "terms" to mapOf("textWithLinks" to mapOf("text" to "Jeg godtar <terms>vilkårene for forsikringen</terms>",
            "links" to listOf(mapOf("tag" to "terms", "link" to System.getProperty("nmp.backend") + "forsikring/vilkar"))), "consent" to "Jeg godtar vilkårene for forsikringen"),
        "actions" to next))

    /** The insurance products that [offer] (the pages the app sent, or a held transaction) holds, among those offered. */
    private fun insured(offer: JsonNode?) = offer?.path("insuranceProducts")?.map { it.asText() }?.filter { it in insurances }.orEmpty()

    /** What the buyer pays for an offer of [bid] with the [insured] products. */
    private fun total(bid: Int, insured: List<String>) = bid + SHIPPING + insured.sumOf { insurances.getValue(it).price }

    /** An offer's fees: the bid, the shipping with [product]'s carrier less a voucher's [discount], each of the [insured] products and their total. */
    private fun offerFees(bid: Int, product: String, insured: List<String>, discount: Int = 0): Map<String, Any> {
        val sum = total(bid, insured) - discount
        return mapOf(
            "bid" to mapOf("text" to "Bud", "amountString" to bid.toString().kr(), "amount" to bid),
            "shipping" to mapOf("text" to "Frakt med ${carriers[product]}", "amountString" to (SHIPPING - discount).toString().kr()),
            "total" to mapOf("text" to "Totalt", "amountString" to sum.toString().kr(), "amount" to sum),
        ) + insured.map { insurances.getValue(it) }.associate { it.fee to mapOf("text" to it.title, "amountString" to it.price.toString().kr()) }
    }

    /** What a held [voucher] takes off an offer: the shipping, where it gives free shipping. */
    private fun discount(voucher: JsonNode?) = if (voucher?.path("freeShipping")?.asBoolean() == true) SHIPPING else 0

    /** The voucher page of the make-offer flow, where the buyer types a code. */
    private val voucherPage = mapOf("sections" to mapOf("head" to mapOf("title" to "Rabattkode", "text" to "Skriv inn rabattkoden din"),
        "placeholderText" to "Rabattkode", "actions" to mapOf("addVoucher" to mapOf("text" to "Legg til"))))

    /** The held voucher of [code] (seed "vouchers"), if any. */
    private fun voucher(state: State, code: String?) = state.list("vouchers").firstOrNull { it.path("code").asText().equals(code, ignoreCase = true) }

    /**
     * The held service points of the [product]'s carrier in the buyer's [city] ("Post i butikk, Storgata 20, 0184 Oslo" read
     * as name, address, postal code and city), and the one the buyer chose, as [sent], else the first.
     */
    private fun servicePoints(state: State, product: String, city: String?, sent: JsonNode?): Pair<List<Map<String, String>>, Map<String, String>?> {
        val points = heldPoints(state, product.substringBefore('_'), city).map {
            val text = it.path("text").asText()
            mapOf("id" to it.path("id").asText(), "name" to text.substringBeforeLast(", "), "address" to text.substringAfter(", ").substringBeforeLast(", "),
                "postalCode" to text.substringAfterLast(", ").substringBefore(' '), "city" to it.path("city").asText())
        }
        return points to (points.firstOrNull { it["id"] == sent?.path("selectedServicePoint")?.path("id")?.textValue() } ?: points.firstOrNull())
    }

    /** The held service points of a carrier's [provider] in [city]. */
    private fun heldPoints(state: State, provider: String, city: String?) =
        state.list("servicePoints").filter { it.path("provider").asText() == provider && it.path("city").asText() == city }

    /** What a carrier's option on the "Frakt" page offers beside its price: the service points of the buyer's city, and Helthjem a delivery at the door. */
    private fun delivery(state: State, product: String, city: String?, sent: JsonNode?): Map<String, Any?> {
        val (points, point) = servicePoints(state, product, city, sent)
        return mapOf("servicePointsSection" to point?.let { mapOf("text" to "Velg hentested", "selectedServicePoint" to it.filterKeys { k -> k == "id" || k == "name" }, "availableServicePoints" to points) },
            "doorstepDeliverySection" to if (product == "HELTHJEM_PAKKE") mapOf("checkBox" to mapOf("text" to "Lever på døren", "checked" to (sent?.path("doorstepDelivery")?.asBoolean() == true))) else null)
    }

    /** The app's name of where a held transaction stands, for its seller or its buyer. */
    private fun stateOf(t: JsonNode, seller: Boolean) = when (t.path("status").asText()) {
        "OFFER" -> if (seller) "WAITING_FOR_ACCEPT" else "BID_MADE"
        "DECLINED" -> "BID_DECLINED"
        "ACCEPTED" -> "SELLER_ACCEPTED"
        "PAID" -> "WAITING_FOR_PICKUP"
        "SHIPPED" -> "PACKAGE_IN_TRANSIT"
        "DISPUTE" -> "DISPUTE"
        "COMPLETED" -> "PAY_OUT_DONE"
        "CANCELLED" -> "CANCELED"
        else -> "UNKNOWN"
    }

    /** The steps a sale goes through, those before the held status done. */
    private fun timeline(t: JsonNode): Map<String, Any> {
        val steps = listOf("OFFER", "ACCEPTED", "PAID", "SHIPPED", "COMPLETED")
        val status = t.path("status").asText()
        val at = steps.indexOf(status)
        return mapOf("title" to "Status", "steps" to steps.mapIndexed { i, s ->
            mapOf("title" to statusText.getValue(s), "state" to when {
                at < 0 -> if (i == 0) "CANCELED" else "FUTURE"
                i < at || status == "COMPLETED" -> "COMPLETED"
                i == at -> "CURRENT"
                else -> "FUTURE"
            })
        })
    }

    private fun person(state: State, id: String, title: String): Map<String, Any?> {
        val u = state.find("users", "id", id)
        return mapOf("title" to title, "name" to u?.path("name")?.asText(), "verified" to (u?.path("verified")?.asBoolean() ?: false),
            "memberSinceString" to u?.path("memberSince")?.asText()?.let { "Medlem siden ${it.take(4)}" }, "userId" to id)
    }

    /**
     * A held transaction's costs: an offer that holds insurance products or a voucher lists its fees as its summary did
     * (its held "shipping" stays as it was, for the accept to read); one that holds neither, as the seed's, its price and shipping.
     */
    private fun costs(state: State, t: JsonNode): Map<String, Any> {
        val insured = insured(t)
        val voucher = voucher(state, t.path("voucherCode").textValue())
        val fees = if (insured.isEmpty() && voucher == null) fees(t.path("price").asInt(), t.path("shipping").asInt())
            else offerFees(t.path("price").asInt(), t.path("shippingProduct").asText(), insured, discount(voucher))
        return mapOf("title" to "Kostnader", "fees" to fees)
    }

    /** The item's price, the shipping and their total, as the pages list them. */
    private fun fees(price: Int, shipping: Int) = mapOf(
        "bid" to mapOf("text" to "Varen", "amountString" to price.toString().kr()),
        "shipping" to mapOf("text" to "Frakt", "amountString" to shipping.toString().kr()),
        "total" to mapOf("text" to "Totalt", "amountString" to (price + shipping).toString().kr()),
    )

    private fun confirm(title: String, text: String, yes: String) =
        mapOf("title" to title, "text" to text, "actions" to mapOf("confirm" to mapOf("text" to yes), "abort" to mapOf("text" to "Avbryt")))

    private fun head(state: State, t: JsonNode): Map<String, Any?> {
        val ad = state.find("ads", "id", t.path("adId").asText())
        return mapOf("title" to ad?.path("title")?.asText(), "text" to statusOf(t), "image" to ad?.let(StartRoutes::imageUrl),
            "priceString" to t.path("price").asText().kr())
    }

    private fun buyerPage(state: State, t: JsonNode): Map<String, Any?> {
        val status = t.path("status").asText()
        return mapOf(
            "context" to mapOf("adId" to t.path("adId").asLong(), "transactionId" to t.path("id").asText(), "transactionState" to stateOf(t, false)),
            "sections" to mapOf(
                "head" to head(state, t),
                "seller" to person(state, t.path("sellerId").asText(), "Selger"),
                "statusTimeline" to timeline(t),
                "costs" to costs(state, t),
                "cancelBid" to if (status == "OFFER") mapOf("text" to "Du kan trekke budet til selgeren svarer.",
                    "actions" to mapOf("cancelBid" to mapOf("text" to "Trekk bud", "confirmation" to confirm("Trekke budet?", "Selgeren får beskjed.", "Trekk bud")))) else null,
                "itemDelivered" to if (status == "PAID" || status == "SHIPPED") mapOf("actions" to mapOf("confirmDelivery" to
                    mapOf("text" to "Jeg har fått varen", "confirmation" to confirm("Har du fått varen?", "Da får selgeren betalt.", "Ja, bekreft")))) else null,
                "problemResolver" to if (status == "SHIPPED") mapOf("actions" to mapOf("startDispute" to mapOf("text" to "Noe galt med varen?"))) else null,
            ),
        )
    }

    /**
     * The seller's accept-offer page: the buyer's bid, name and address as the offer gave them, the seller as sender from
     * the held address, and the ways of sending of the offer's carrier (its product's provider; Posten where the offer
     * holds none): Posten picks the package up at the seller's on a date or takes it at a nearby service point, Helthjem
     * picks it up at the door, any other carrier takes it at a service point.
     */
    private fun acceptPage(state: State, t: JsonNode, seller: JsonNode): Map<String, Any?> {
        val ad = state.find("ads", "id", t.path("adId").asText())
        val buyer = state.find("users", "id", t.path("buyerId").asText())
        val product = t.path("shippingProduct").textValue() ?: "POSTEN_SERVICEPAKKE"
        val provider = product.substringBefore('_')
        val from = state.find("sellerAddresses", "userId", seller.path("id").asText())
        // the next three weekdays, on which the carrier can pick the package up
        val days = generateSequence(java.time.LocalDate.now().plusDays(1)) { it.plusDays(1) }.filter { it.dayOfWeek.value < 6 }.take(3)
            .map { mapOf("text" to it.format(java.time.format.DateTimeFormatter.ofPattern("EEEE d. MMMM", java.util.Locale.forLanguageTag("nb"))), "value" to it.toString()) }.toList()
        val points = heldPoints(state, provider, from?.path("city")?.asText())
        val dropOff = mapOf("title" to "Lever selv", "text" to "På et hentested nær deg", "shippingProviderProductId" to product)
        val (text, sending) = when (provider) {
            "POSTEN" -> "Posten henter pakken hos deg, eller du leverer den på et hentested" to mapOf("pickup" to mapOf("title" to "Hentes hos deg", "text" to "Posten henter pakken på adressen din", "shippingProviderProductId" to "${product}_HENTING"), "dropOff" to dropOff)
            "HELTHJEM" -> "Helthjem henter pakken hos deg" to mapOf("pickup" to mapOf("title" to "Hentes hos deg", "text" to "Helthjem henter pakken på døren din", "shippingProviderProductId" to product))
            else -> "Du leverer pakken på et hentested" to mapOf("dropOff" to dropOff)
        }
        return mapOf(
            "context" to mapOf("adId" to t.path("adId").asLong(), "transactionId" to t.path("id").asText(), "shippingProvider" to provider),
            "sections" to mapOf(
                "header" to mapOf("title" to ad?.path("title")?.asText().orEmpty(), "text" to "${buyer?.path("name")?.asText()} vil kjøpe varen",
                    "image" to ad?.let(StartRoutes::imageUrl), "bidString" to "Bud: ${t.path("price").asText().kr()}"),
                "sending" to mapOf("title" to "Sending", "text" to text),
                "sender" to mapOf("title" to "Avsender", "personalInfo" to mapOf("name" to (from?.path("name")?.textValue() ?: seller.path("name").asText()),
                    "mobilePhone" to (from?.path("phoneNumber")?.textValue() ?: seller.path("phone").asText().removePrefix("+47")), "email" to seller.path("email").asText(),
                    "streetInfo" to from?.path("address")?.asText().orEmpty(), "postalCode" to from?.path("postalCode")?.asText().orEmpty(), "city" to from?.path("city")?.textValue())),
                "receiver" to mapOf("title" to "Mottaker", "personalInfo" to mapOf("name" to (t.path("buyerName").textValue() ?: buyer?.path("name")?.asText()), "address" to t.path("address").textValue())),
                "pickup" to if ("pickup" in sending) mapOf("title" to "Hentedato", "text" to "Sett pakken utenfor døren", "location" to "DOOR", "options" to days) else null,
                "dropOff" to mapOf("title" to "Hentesteder nær deg", "servicePoints" to points.map { mapOf("text" to it.path("text").asText()) }),
                "sendingOptions" to sending,
                "markAsSold" to mapOf("text" to "Marker annonsen som solgt"),
                "termsOfService" to mapOf("textWithLinks" to mapOf("text" to "Du godtar vilkårene for Fiks ferdig")),
                "bookShipping" to mapOf("actions" to mapOf("submit" to mapOf("text" to "Godta bud"))),
            ),
            "validation" to mapOf(
                "name" to mapOf("rules" to listOf(mapOf("type" to "MIN_LENGTH", "value" to "2", "message" to "Skriv inn navnet ditt"),
                    mapOf("type" to "MAX_LENGTH", "value" to "100", "message" to "Navnet er for langt"),
                    mapOf("type" to "ALLOWED_CHARACTERS_REGEXP", "value" to "^[\\p{L} .'-]+$", "message" to "Navnet har ugyldige tegn"))),
                "phoneNumber" to mapOf("rules" to listOf(mapOf("type" to "MOBILE_PHONE_NUMBER", "message" to "Skriv inn et gyldig mobilnummer"))),
            ),
        )
    }

    private fun sellerPage(state: State, ts: List<JsonNode>): Map<String, Any?> {
        val offers = ts.filter { it.path("status").asText() == "OFFER" }
        val t = ts.firstOrNull { it.path("status").asText() !in setOf("OFFER", "DECLINED") } ?: offers.firstOrNull() ?: ts.first()
        val seller = state.find("users", "id", t.path("sellerId").asText())
        val waiting = offers.isNotEmpty() && t.path("status").asText() == "OFFER"
        val status = t.path("status").asText()
        return mapOf(
            "context" to mapOf("adId" to t.path("adId").asLong(), "transactionId" to t.path("id").asText(),
                "transactionState" to stateOf(t, true), "sellerCompletedKyc" to (seller?.path("verified")?.asBoolean() == true || state.find("kycOnboardings", "userId", t.path("sellerId").asText()) != null)),
            "sections" to mapOf(
                "head" to head(state, t),
                "waitingForAccept" to if (waiting) mapOf("title" to "${offers.size} bud", "text" to "Velg en kjøper", "bids" to offers.map {
                    mapOf("transactionId" to it.path("id").asText(), "amountString" to it.path("price").asText().kr(),
                        "buyer" to person(state, it.path("buyerId").asText(), "Kjøper"), "statusString" to statusOf(it),
                        "actions" to mapOf("accept" to mapOf("text" to "Velg kjøper"), "decline" to mapOf("text" to "Avslå",
                            "confirmation" to confirm("Avslå budet?", "Kjøperen får beskjed.", "Avslå"))))
                }, "serviceInfo" to mapOf("title" to "Fiks ferdig", "text" to "Trygg betaling", "details" to emptyList<Any>(),
                    "actions" to mapOf("moreInfo" to mapOf("text" to "Les mer")))) else null,
                "buyer" to if (waiting) null else person(state, t.path("buyerId").asText(), "Kjøper"),
                "statusTimeline" to if (waiting) null else timeline(t),
                "costs" to if (waiting) null else costs(state, t),
                "support" to if (waiting) null else mapOf("title" to "Trenger du hjelp?", "actions" to mapOf(
                    "cancelTransaction" to if (status == "ACCEPTED" || status == "PAID") mapOf("text" to "Kanseller handelen") else null)),
            ),
        )
    }

    private fun statusOf(t: JsonNode) = statusText[t.path("status").asText()].orEmpty()

    private fun row(state: State, t: JsonNode): Map<String, Any?> {
        val ad = state.find("ads", "id", t.path("adId").asText())
        return mapOf(
            "transactionId" to t.path("id").asText(), "adId" to t.path("adId").asLong(),
            "title" to ad?.path("title")?.asText(), "image" to ad?.let(StartRoutes::imageUrl),
            "amountString" to t.path("price").asText().kr(), "statusString" to statusOf(t), "status" to t.path("status").asText(),
        )
    }

    /** The user's transactions as seller and as buyer, active and finished apart; the tab opens where the newest is. */
    private fun overview(state: State, userId: String): Map<String, Any?> {
        val mine = state.list("transactions").filter { it.path("sellerId").asText() == userId || it.path("buyerId").asText() == userId }
            .sortedByDescending { it.path("created").asText() }
        fun group(role: String) = mine.filter { it.path(role).asText() == userId }.partition { it.path("status").asText() !in finished }
            .let { (active, done) -> mapOf("active" to active.map { row(state, it) }, "finished" to done.map { row(state, it) }) }
        return mapOf(
            "sections" to mapOf(
                "head" to mapOf("title" to "Mine handler", "text" to "${mine.size} handler"),
                "transactions" to mapOf(
                    "selling" to group("sellerId"), "buying" to group("buyerId"),
                    "tabPosition" to if (mine.firstOrNull()?.path("buyerId")?.asText() == userId) "BUY" else "SELL",
                ),
            ),
        )
    }
}

/** An amount of whole kroner as the pages write it ("1 250 kr"). */
internal fun String.kr() = String.format(java.util.Locale.ROOT, "%,d kr", toInt()).replace(',', ' ')
