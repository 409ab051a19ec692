// Part of the backend stand-in (Backend.kt): the job profile service on the gateway (its GraphQL endpoint,
// answered from the logged-in user's held profile in "jobProfiles", each answer shaped by the document's own
// selection), the job market's ad count and its recommendations (the held ads of the job vertical).
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * Answers the gateway's job routes from the held state: the count and recommendations of active
 * job-vertical ads, autocomplete lists built from held ads, titles, skills and profiles, and two
 * GraphQL endpoints. Both GraphQL endpoints need a logged-in user and parse the request's query
 * with Graphql. Each field's answer comes from the held "jobProfiles" or "jobApplications", and
 * the mutations write into these. The result is then cut down to the selected fields by project.
 */
object JobsRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "job-market/ads-count")?.let {
            val count = state.list("ads").count { it.path("vertical").asText() == "job" && it.path("status").asText() == "active" }
            return Reply.json(mapOf("data" to mapOf("resultSize" to mapOf("count" to count))))
        }
        call.match("GET", "gw", "recommendations/job-profile")?.let {
            val ads = state.list("ads").filter { it.path("vertical").asText() == "job" && it.path("status").asText() == "active" }
            return Reply.json(mapOf("items" to ads.map(DiscoveryRoutes::adItem), "size" to ads.size, "fetchMore" to emptyList<String>(),
                "isPersonal" to (call.user != null), "hasConsent" to (call.user != null)))
        }
        call.match("GET", "gw", "jobprofile/autocomplete/{type}")?.let { params ->
            val query = call.query["query"].orEmpty()
            if (params["type"] == "skills") return Reply.json(mapOf("items" to skills(state).filter { it.path("name").asText().contains(query, true) }
                .map { mapOf("id" to it.path("id").asLong(), "name" to it.path("name").asText()) }))
            val items = autocomplete(state, params.getValue("type")).filter { it.contains(query, ignoreCase = true) }
            return Reply.json(mapOf("items" to items.take(call.query["count"]?.toIntOrNull() ?: items.size), "count" to items.size, "total" to items.size))
        }
        call.match("GET", "gw", "jobprofile/autocomplete/{type}/suggestions")?.let { params ->
            if (params["type"] == "locations") return Reply.json(mapOf("items" to autocomplete(state, "locations")))
            // the held skills that go with the given title
            val title = call.query["title"].orEmpty()
            val skills = skills(state).filter { skill -> skill.path("titles").any { title.isNotEmpty() && (it.asText().contains(title, true) || title.contains(it.asText(), true)) } }
            return Reply.json(mapOf("items" to skills.map { mapOf("id" to it.path("id").asLong(), "name" to it.path("name").asText()) }))
        }
        call.match("POST", "gw", "jobprofile/graphql")?.let {
            val user = call.user ?: return Reply.empty(401)
            val field = Graphql(call.json.path("query").asText()).document()
            val held = state.find("jobProfiles", "userId", user.path("id").asText())
            val result = profileField(field, held, user, state) ?: return Reply.json(mapOf("errors" to listOf(mapOf("message" to "unknown field ${field.name}"))), 400)
            // Only the document's first top-level field is answered here, while a GraphQL server
            // answers every top-level field of the operation; the job-apply endpoint below answers
            // them all.
            return Reply.json(mapOf("data" to mapOf(field.alias to project(result, field.selection))))
        }
        call.match("POST", "gw", "job-apply/graphql")?.let {
            val user = call.user ?: return Reply.empty(401)
            val data = json.createObjectNode()
            Graphql(call.json.path("query").asText(), call.json.path("variables")).fields()
                .forEach { data.set<JsonNode>(it.alias, project(applyField(it, user, state), it.selection)) }
            return Reply.json(mapOf("data" to data))
        }
        return null
    }

    /**
     * A field of the job apply API: an ad's application form (held with the ad as "applyForm") and what the user has
     * filled in (the held draft, or the user's own details), the user's job profile CV, and the draft and the
     * application that the app sends, held in "jobApplications".
     */
    private fun applyField(field: Field, user: ObjectNode, state: State): JsonNode? {
        val userId = user.path("id").asText()
        val ad = field.args["adId"]?.let { state.find("ads", "id", it.asText()) }
        val held = state.list("jobApplications").firstOrNull { it.path("adId").asText() == ad?.path("id")?.asText() && it.path("userId").asText() == userId }
        fun hold(key: String) = (field.args.getValue(key) as ObjectNode).put("adId", ad!!.path("id").asText()).put("userId", userId).put("status", key)
            .also { state.list("jobApplications").apply { removeAll { a -> a === held }; add(it) } }
        val profile = state.find("jobProfiles", "userId", userId)
        return when (field.name) {
            "hasJobProfile" -> json.nodeFactory.booleanNode(profile != null)
            "ad" -> ad?.let { json.createObjectNode().put("jobTitle", it.path("jobTitle").asText()).put("companyName", it.path("employer").asText()) }
            "formInfo" -> ad?.get("applyForm")
            "prefill" -> (held?.deepCopy() ?: json.createObjectNode().apply {
                val name = user.path("name").asText()
                put("firstName", name.substringBeforeLast(' ')).put("lastName", name.substringAfterLast(' ', ""))
                put("email", user.path("email").asText()).put("phone", user.path("phone").asText(""))
                set<JsonNode>("additionalFormFieldsWithAnswers", ad?.path("applyForm")?.get("fields"))
                putArray("attachments")
            }).apply { (get("attachments") as? ArrayNode)?.forEach { (it as ObjectNode).set<JsonNode>("attachmentType", it.get("type")) } }
            "saveDraft" -> hold("draft").let { json.nodeFactory.booleanNode(true) }
            "submitApplication" -> hold("application").let { json.nodeFactory.textNode(state.nextId().toString()) }
            "fetchUrlToAttachJobProfileGeneratedCv" -> profile?.let {
                json.createObjectNode().put("fileId", "cv-$userId").put("fileName", "CV ${user.path("name").asText()}.pdf")
                    .apply { putObject("downloadUrl").put("url", System.getProperty("nmp.backend") + "job/cv/$userId").put("method", "GET") }
            }
            "fetchUrlToAttachJobProfileUploadedCv" -> profile?.get("uploadedCv")
            // the letter assistant, plain: a draft from the ad and the profile's current employment, and what the user asked
            "aiApplicationLetter" -> json.createObjectNode().put("explanation", field.args["userFreetext"]?.asText(null) ?: "")
                .put("text", listOfNotNull("Hei!", "Jeg søker på stillingen som ${ad?.path("jobTitle")?.asText()} hos ${ad?.path("employer")?.asText()}.",
                    profile?.path("employments")?.firstOrNull { it.path("isCurrent").asBoolean() }?.let { "I dag jobber jeg som ${it.path("title").asText()} i ${it.path("company").asText()}." },
                    field.args["userFreetext"]?.asText(null)?.takeIf { it.isNotBlank() }, "Med vennlig hilsen\n${user.path("name").asText()}").joinToString("\n\n"))
            else -> null
        }
    }

    private fun jobAds(state: State) = state.list("ads").filter { it.path("vertical").asText() == "job" && it.path("status").asText() == "active" }

    private fun skills(state: State) = state.list("jobSkills").toList()

    /** The held names that the autocomplete of [type] offers. */
    private fun autocomplete(state: State, type: String): List<String> = when (type) {
        "jobtitles", "structuredtitles" -> jobAds(state).map { it.path("jobTitle").asText() } + state.list("jobTitles").map { it.asText() }
        "companies" -> jobAds(state).map { it.path("employer").asText() }
        "locations", "employmentlocations" -> state.list("ads").map { it.path("location").asText() }
        else -> state.list("jobProfiles").flatMap { it.path("educations").map { e -> e.path("school").asText() } }
    }.filter { it.isNotEmpty() }.distinct().sorted()

    /** The value of the top-level [field] of a job profile document; a mutation changes the held profile first. */
    private fun profileField(field: Field, held: ObjectNode?, user: ObjectNode, state: State): JsonNode? {
        val made by lazy {
            held ?: state.list("jobProfiles").addObject().put("userId", user.path("id").asText())
                .also { it.putObject("profileStatus").put("id", 1).put("name", "DRAFT") }
        }
        fun profile(): ObjectNode = made
        val input = field.args["input"]
        return when (field.name) {
            "profile" -> held ?: json.nodeFactory.nullNode()
            "settings" -> held?.get("settings") ?: json.createArrayNode()
            "saveSetting" -> {
                val setting = field.args["setting"] as ObjectNode
                val settings = profile().withArray("settings")
                settings.removeAll { it.path("settingType") == setting.path("settingType") }
                settings.add(setting)
                setting
            }
            "savePersonalDetails" -> profile().setAll(input as ObjectNode)
            "saveWorkSituation" -> input.also { profile().set<JsonNode>("workSituation", it) }
            "saveLastEmploymentTitle", "saveLastEmploymentCompany" -> {
                val employments = profile().withArray("employments")
                val last = (employments.firstOrNull { it.path("isCurrent").asBoolean() } as? ObjectNode)
                    ?: employments.addObject().put("id", state.nextId()).put("isCurrent", true)
                last.set<JsonNode>(if (field.name == "saveLastEmploymentTitle") "title" else "company", input)
            }
            "savePreferredSkills", "savePreferredLocations", "savePreferredRoles", "savePreferredRoleTypes" -> {
                val key = input!!.fieldNames().next()
                profile().set<JsonNode>(field.name.removePrefix("save").replaceFirstChar { it.lowercase() }, input.get(key))
            }
            "addEmployment", "updateEmployment" -> {
                val employments = profile().withArray("employments")
                (employments.firstOrNull { input!!.has("id") && it.path("id").asLong() == input.path("id").asLong() } as? ObjectNode ?: employments.addObject().put("id", state.nextId()))
                    .setAll<ObjectNode>((input as ObjectNode).deepCopy().apply { remove("id") })
                profile()
            }
            "saveEmploymentSalary", "updateEmploymentStructuredTitle", "deleteEmploymentSalary" -> {
                val employment = profile().path("employments").first { it.path("id").asLong() == field.args.getValue("employmentId").asLong() } as ObjectNode
                when (field.name) {
                    "updateEmploymentStructuredTitle" -> employment.set<JsonNode>("structuredTitle", field.args["structuredTitle"])
                    "deleteEmploymentSalary" -> employment.remove("salary")
                    // the year's pay: the base salary at its employment rate (per cent), and the bonus
                    else -> employment.putObject("salary").put("experienceInYears", input!!.path("experienceInYears").asInt()).putObject("amount")
                        .put("total", input.path("baseSalary").asInt() * input.path("employmentRate").asInt(100) / 100 + input.path("bonus").asInt())
                }
                if (field.name == "saveEmploymentSalary") profile() else employment
            }
            "salaryStatistics" -> salaryStatistics(field.args.getValue("structuredTitle").asText(), state)
            "updateProfileStatus" -> profile().putObject("profileStatus").put("id", field.args.getValue("statusId").asInt())
                .put("name", "ACTIVE").let { profile() }
            else -> null
        }
    }

    /**
     * The statistic of the salaries that the held profiles give for employments of [title]: average, median and
     * quartiles, and how far the number of salaries lets it be trusted.
     */
    private fun salaryStatistics(title: String, state: State): JsonNode {
        val totals = state.list("jobProfiles").flatMap { it.path("employments") }
            .filter { it.path("structuredTitle").asText(it.path("title").asText()) == title && it.has("salary") }
            .map { it.path("salary").path("amount").path("total").asInt() }.sorted()
        fun quantile(q: Double) = totals.takeIf { it.isNotEmpty() }?.let {
            val at = (it.size - 1) * q
            (it[at.toInt()] + (it[kotlin.math.ceil(at).toInt()] - it[at.toInt()]) * (at - at.toInt())).toInt()
        }
        return json.createObjectNode().put("title", title).apply {
            putObject("statistic").put("average", totals.takeIf { it.isNotEmpty() }?.average()?.toInt())
                .put("median", quantile(0.5)).put("lowerQuartile", quantile(0.25)).put("upperQuartile", quantile(0.75))
            put("dataQuality", when { totals.size >= 20 -> "EXCELLENT"; totals.size >= 10 -> "GOOD"; totals.size >= 3 -> "LIMITED"; else -> "MINIMUM" })
            putArray("alternativeTitles")
            putArray("exploreTitles")
        }
    }

    /** [value] with only the fields that [selection] asks for (each list element alike). */
    private fun project(value: JsonNode?, selection: List<Field>?): JsonNode? = when {
        // Nested fields are set under their field name, not their alias, whereas GraphQL answers
        // each field under its alias; only the top-level fields take their alias here, in the two
        // GraphQL endpoints.
        value == null || selection == null || value.isNull -> value
        value.isArray -> json.createArrayNode().apply { value.forEach { add(project(it, selection)) } }
        else -> json.createObjectNode().apply { selection.forEach { set<JsonNode>(it.name, project(value.get(it.name), it.selection)) } }
    }
}

/** One field of a GraphQL document: its name, its arguments (as JSON), its selection and the key it is answered under. */
class Field(val name: String, val args: Map<String, JsonNode>, val selection: List<Field>?, val alias: String = name)

/** The small part of GraphQL the app's documents use: one operation, fields, arguments, inline values and [variables]. */
class Graphql(private val text: String, private val variables: JsonNode = json.createObjectNode()) {
    private var at = 0

    /** The operation's first field, e.g. `mutation { saveWorkSituation(input: EMPLOYED) }`. */
    fun document(): Field = fields().first()

    /** The operation's top-level fields; its name and variable definitions are skipped. */
    fun fields(): List<Field> {
        skip()
        if (text[at] != '{') { name(); skip(); if (text[at] != '{' && text[at] != '(') name() }
        // The variable definitions are skipped whole, so their default values are never used: a
        // variable the request does not send resolves to Jackson's missing node, where GraphQL
        // would take the definition's default.
        if (eat('(')) at = text.indexOf(')', at) + 1
        return selection()!!
    }

    private fun skip() { while (at < text.length && (text[at].isWhitespace() || text[at] == ',')) at++ }

    private fun name(): String { skip(); val from = at; while (at < text.length && (text[at].isLetterOrDigit() || text[at] == '_' || text[at] == '-' || text[at] == '.')) at++; return text.substring(from, at) }

    private fun eat(c: Char): Boolean { skip(); return (at < text.length && text[at] == c).also { if (it) at++ } }

    private fun selection(): List<Field>? {
        if (!eat('{')) return null
        val fields = mutableListOf<Field>()
        while (!eat('}')) {
            val alias = name()
            val name = if (eat(':')) name() else alias
            val args = mutableMapOf<String, JsonNode>()
            if (eat('(')) while (!eat(')')) { val key = name(); eat(':'); args[key] = value() }
            fields += Field(name, args, selection(), alias)
        }
        return fields
    }

    private fun value(): JsonNode {
        skip()
        return when (text[at]) {
            '"' -> if (text.startsWith("\"\"\"", at)) {
                var end = text.indexOf("\"\"\"", at + 3)
                while (text[end - 1] == '\\') end = text.indexOf("\"\"\"", end + 1)
                json.nodeFactory.textNode(text.substring(at + 3, end).replace("\\\"\"\"", "\"\"\"").trimIndent()).also { at = end + 3 }
            } else {
                val from = at++
                while (text[at] != '"') at += if (text[at] == '\\') 2 else 1
                json.readTree(text.substring(from, ++at))
            }
            '{' -> json.createObjectNode().apply { at++; while (!eat('}')) { val key = name(); eat(':'); set<JsonNode>(key, value()) } }
            '[' -> json.createArrayNode().apply { at++; while (!eat(']')) add(value()) }
            '$' -> { at++; variables.path(name()) }
            else -> name().let { word ->
                when {
                    word == "true" || word == "false" -> json.nodeFactory.booleanNode(word == "true")
                    word == "null" -> json.nodeFactory.nullNode()
                    word.toLongOrNull() != null -> json.nodeFactory.numberNode(word.toLong())
                    word.toDoubleOrNull() != null -> json.nodeFactory.numberNode(word.toDouble())
                    else -> json.nodeFactory.textNode(word)
                }
            }
        }
    }
}
