/*
 * Builds tracking events as Gson JSON trees, one mutable jsonObject per event. A companion factory
 * (click, view or launch) creates the event, whose init block writes @type, intent, name and
 * category. The factory then nests an "object" built from an EventObject, plus an optional
 * "experiments" array. The fluent with* methods add target, vertical and origin to the same
 * jsonObject. PulseItem subclasses pair an sdrn identifier with a property map, and the builders
 * turn each one into a JSON object whose @id is a lowercased sdrn string. Only the deprecated
 * context path resolves the PulseTrackerHelper that track() needs, and getAsJson hands out a deep
 * copy.
 */
package no.fenrivex.android.track.pulse.event

import android.content.Context
import android.location.Location
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.regex.Pattern
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.getPulseAppClientId
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.mp.KoinPlatformTools

/**
 * The primary constructor and the init block at the end of the class fill in the top-level fields,
 * and the factory methods then add nested objects, so callers never see a half-built event.
 */
class PulseEvent private constructor(
    type: PulseEventType,
    intent: PulseIntent? = null,
    name: String? = null,
    category: String? = null
) {

    @Suppress("DEPRECATION")
    private constructor(
        context: Context,
        type: PulseEventType,
        intent: PulseIntent? = null,
        name: String? = null
    ) : this(type, intent, name) {
        // Looks the helper up in the context's Koin scope and falls back to the global root scope
        // when getKoinScope yields null; a missing definition in both scopes throws from get().
        pulseTrackerHelper = context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Only the context constructor assigns this, so track() works only on events from the
     * deprecated context factories; on other events, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pulseTrackerHelper: PulseTrackerHelper

    internal val jsonObject: JsonObject = JsonObject()

    private enum class PulseEventType {
        Click,
        View,
        Launch
    }

    open class PulseItem(
        val sdrnIdentifiers: SdrnItentifiers?,
        val properties: Map<String, Any> = mapOf()
    ) {
        init {
            if (AppEnvironment.isDebug()) {
                if (properties.containsKey(KEY_ID)) {
                }
            }
        }
    }

    class EventObject(
        id: String? = null,
        val type: String,
        val name: String? = null,
        val elementType: String? = null,
        val adCreative: String? = null,
        val properties: Map<String, Any?>? = null,
        val itemsList: List<PulseItem>? = null,
        val tags: List<String>? = null,
        val directChildren: Map<String, PulseItem>? = null,
        val page: ObjectPage? = null
    ) {
        /**
         * The id falls back to the lowercased element type, then to the literal "id". For example,
         * elementType "Button" with no id gives "button".
         */
        val id: String = id ?: elementType?.toLowerCase() ?: "id"
    }

    class ExperimentObject(val id: String, val platform: String, val variant: String)

    class ObjectPage(val id: String, val type: String, val objectPageParams: Map<String, Any> = mapOf())

    data class SdrnItentifiers(val id: String, val type: String)

    class ProcessFlow(adId: String, name: String, properties: MutableMap<String, String>) : PulseItem(
        sdrnIdentifiers = SdrnItentifiers(
            id = adId,
            type = "ProcessFlow"
        ),
        properties = properties.apply {
            put(KEY_TYPE, "ProcessFlow")
            put(KEY_NAME, name)
        }
    )

    /**
     * Missing name or category is written as "n/a". Location is stored as two decimal strings, and
     * jobItem is kept out of the properties so that buildClassifiedAdJsonObject can nest it under
     * items.
     */
    class ClassifiedAd(
        adId: String,
        hasExtendedProfile: Boolean? = null,
        category: String? = null,
        listingType: String? = null,
        location: Location? = null,
        name: String? = null,
        val jobItem: Job? = null
    ) : PulseItem(
        sdrnIdentifiers = SdrnItentifiers(
            id = adId,
            type = KEY_CLASSIFIED_AD
        ),
        properties = mutableMapOf<String, Any>(
            KEY_TYPE to KEY_CLASSIFIED_AD,
            KEY_CONTENT_ID to adId,
            KEY_NAME to (name ?: "n/a"),
            KEY_CATEGORY to (category ?: "n/a")
        ).apply {
            if (hasExtendedProfile != null) {
                // Stored as a JSON boolean here, whereas Job and ListingItem store their booleans
                // as strings.
                this[KEY_HAS_EXTENDED_PROFILE] = hasExtendedProfile
            }
            if (listingType != null) {
                this[KEY_LISTING_TYPE] = listingType
            }
            if (location != null) {
                this[KEY_LATITUDE] = location.latitude.toString()
                this[KEY_LONGITUDE] = location.longitude.toString()
            }
        }
    )

    class Job(
        hasInternalApplication: Boolean? = null,
        hasApplicationUrl: Boolean? = null,
        externalSource: PulseItem? = null
    ) : PulseItem(
        sdrnIdentifiers = SdrnItentifiers(
            id = "job",
            type = KEY_JOB
        ),
        properties = mutableMapOf<String, Any>(
            KEY_TYPE to KEY_JOB
        ).apply {
            if (hasInternalApplication != null) {
                this[KEY_HAS_INTERNAL_APPLICATION] = hasInternalApplication.toString()
            }
            if (hasApplicationUrl != null) {
                this[KEY_HAS_APPLICATION_URL] = hasApplicationUrl.toString()
            }
            if (externalSource != null) {
                // Nested through the PulseItem branch of addAnyProperty; it is dropped if it has
                // neither identifiers nor properties.
                this[KEY_EXTERNAL_SOURCE] = externalSource
            }
        }
    )

    class ListingItem(
        adId: String,
        hasExtendedProfile: Boolean? = null,
        category: String? = null,
        name: String? = null,
        position: String? = null
    ) : PulseItem(
        sdrnIdentifiers = SdrnItentifiers(
            id = adId,
            type = KEY_LISTING_ITEM
        ),
        properties = mutableMapOf<String, Any>(
            KEY_TYPE to KEY_CLASSIFIED_AD,
            KEY_CONTENT_ID to adId,
            KEY_NAME to (name ?: "n/a"),
            KEY_CATEGORY to (category ?: "n/a"),
            KEY_POSITION to (position ?: "n/a")
        ).apply {
            if (hasExtendedProfile != null) {
                this[KEY_HAS_EXTENDED_PROFILE] = hasExtendedProfile.toString()
            }
        }
    )

    fun withTarget(
        id: String,
        targetType: String,
        targetName: String? = null,
        targetUrl: String? = null,
        properties: Map<String, Any?> = mapOf()
    ): PulseEvent {
        val target = createTarget(id, targetType, targetName, targetUrl).apply {
            properties.forEach { addAnyProperty(it) }
        }
        jsonObject.add(KEY_TARGET, target)
        return this
    }

    fun withVertical(vertical: PulseVertical): PulseEvent {
        return withVertical(vertical.vertical, subVertical = vertical.subVertical)
    }

    /**
     * Replaces any earlier vertical; subVertical is left out entirely when null.
     */
    fun withVertical(name: String, type: String = KEY_MARKETPLACE_VERTICAL, subVertical: String? = null): PulseEvent {
        JsonObject().apply {
            addProperty(KEY_NAME, name)
            addProperty(KEY_TYPE, type)
            subVertical?.let { addProperty(KEY_SUB_VERTICAL, it) }
            jsonObject.add(KEY_VERTICAL, this)
        }
        return this
    }

    fun withOrigin(url: String): PulseEvent {
        JsonObject().apply {
            addProperty(KEY_URL, url)
            jsonObject.add(KEY_ORIGIN, this)
        }
        return this
    }

    @Deprecated(
        "Inject PulseTrackerHelper to track",
        ReplaceWith("no.fenrivex.android.track.PulseTrackerHelper.track(PulseEvent())")
    )
    /**
     * Sends the live jsonObject rather than a copy, so later with* calls on the same event change
     * what a repeated track() sends.
     */
    fun track() {
        pulseTrackerHelper.track(jsonObject)
    }

    private fun createEventObjectJson(eventObject: EventObject): JsonObject {
        return JsonObject().apply {
            // For type "UIElement" and an element type of "Button" with no id, the EventObject id
            // is "button", so this becomes "sdrn:", the client id, then ":element:button".
            addProperty(KEY_ID, buildSdrnId(eventObject.type, eventObject.id))
            addProperty(KEY_TYPE, eventObject.type)
            if (eventObject.elementType != null) {
                addProperty(KEY_ELEMENT_TYPE, eventObject.elementType)
            }
            if (eventObject.name != null) {
                addProperty(KEY_NAME, eventObject.name)
            }
            if (eventObject.adCreative != null) {
                addProperty(KEY_AD_CREATIVE, eventObject.adCreative)
            }
            eventObject.properties?.forEach { addAnyProperty(it) }
            val tagArray = JsonArray()
            eventObject.tags?.forEach { tagArray.add(it) }
            add(KEY_TAGS, tagArray)
            // Without a page the "page" key holds JSON null
            eventObject.page?.let {
                JsonObject().apply {
                    addProperty(KEY_ID, buildSdrnId(it.type, it.id))
                    addProperty(KEY_TYPE, it.type)
                    it.objectPageParams.forEach { param -> addAnyProperty(param) }
                }
            }.also {
                add(KEY_PAGE, it)
            }
            // List of items
            val itemsArray = JsonArray()
            eventObject.itemsList?.forEach {
                when (it) {
                    is ClassifiedAd -> {
                        val obj = buildClassifiedAdJsonObject(it)
                        if (obj != null) {
                            itemsArray.add(obj)
                        }
                    }
                    else -> {
                        val obj = buildPulseItemJsonObject(it)
                        if (obj != null) {
                            itemsArray.add(obj)
                        }
                    }
                }
            }
            if (itemsArray.size() > 0) add(KEY_ITEMS, itemsArray)

            // Each child is added under its own key at the top level of the object, so a key such
            // as "@type" or "items" would replace what was written above.
            eventObject.directChildren?.forEach { (key, item) ->
                val obj = buildPulseItemJsonObject(item)
                if (obj != null) {
                    add(key, obj)
                }
            }
        }
    }

    /**
     * Always yields a one-element array holding the single experiment.
     */
    private fun createExperimentsJson(experimentObject: ExperimentObject): JsonArray {
        return JsonArray().apply {
            JsonObject().apply {
                addProperty(KEY_ID, experimentObject.id)
                addProperty(KEY_PLATFORM, experimentObject.platform)
                addProperty(KEY_VARIANT, experimentObject.variant)
            }.also {
                add(it)
            }
        }
    }

    private fun createTarget(id: String, targetType: String, targetName: String?, targetUrl: String?): JsonObject {
        return JsonObject().apply {
            addProperty(KEY_ID, buildSdrnId(targetType, id))
            addProperty(KEY_TYPE, targetType)
            // Null or empty URL and name are omitted rather than written as empty strings.
            if (targetUrl.isNotNullOrEmpty()) addProperty(KEY_URL, targetUrl)
            if (targetName.isNotNullOrEmpty()) addProperty(KEY_NAME, targetName)
        }
    }

    /**
     * Only a ClassifiedAd reached through EventObject.itemsList gets its jobItem nested here. A
     * ClassifiedAd passed as a property value goes through addAnyProperty and loses the job. Any
     * items key in its own properties would be replaced.
     */
    private fun buildClassifiedAdJsonObject(classifiedAd: ClassifiedAd): JsonObject? {
        return buildPulseItemJsonObject(classifiedAd)?.apply {
            classifiedAd.jobItem?.let {
                val jobArray = JsonArray()
                // A Job always has identifiers, so the builder never returns null for it and the
                // array never holds a JSON null.
                jobArray.add(buildPulseItemJsonObject(it))
                add(KEY_ITEMS, jobArray)
            }
        }
    }

    private fun buildPulseItemJsonObject(pulseItem: PulseItem): JsonObject? {
        if (pulseItem.sdrnIdentifiers == null && pulseItem.properties.isEmpty()) {
            return null
        }
        return JsonObject().apply {
            pulseItem.sdrnIdentifiers?.run {
                addProperty(KEY_ID, buildSdrnId(type, id))
            }
            pulseItem.properties.forEach { addAnyProperty(it) }
        }
    }

    /**
     * Builds "sdrn:clientId:type:id" and lowercases the whole string. The type "ClassifiedAd" with
     * id "AB12" gives ":classified:ab12" after the client id. Debug checks run on the raw values
     * before lowercasing, so an uppercase client id fails in debug even though the output would be
     * lowercase.
     */
    private fun buildSdrnId(type: String, id: String): String {
        val clientId = getPulseAppClientId()
        if (AppEnvironment.isDebug()) {
            checkValidClientId(clientId)
            checkNotSdrn(id)
        }

        val modType = when (type) {
            "UIElement" -> "element"
            "ClassifiedAd" -> "classified"
            else -> type
        }

        return "sdrn:$clientId:$modType:$id".toLowerCase()
    }

    @Throws(IllegalArgumentException::class)
    private fun checkValidClientId(clientId: String) {
        // Pattern.matches needs the whole string to match, and the + rejects an empty client id.
        val pattern = Pattern.matches("[a-z0-9-.]+", clientId)
        require(pattern) { "clientId must match [a-z0-9-.]+, but was $clientId" }
    }

    /**
     * The prefix check is case-sensitive, so an id starting with "SDRN:" passes.
     */
    @Throws(IllegalArgumentException::class)
    private fun checkNotSdrn(rest: String) {
        return checkIllegalPrefix(rest, "sdrn:")
    }

    private fun checkIllegalPrefix(rest: String, vararg prefixes: String) {
        prefixes.forEach { prefix ->
            if (rest.startsWith(prefix)) {
                throw IllegalArgumentException("Illegal prefix detected in $rest")
            }
        }
    }

    /**
     * The value is cast again in each branch because entry.value is a property of Map.Entry, which
     * Kotlin does not smart-cast. The order of the branches decides which rule wins, and in
     * release builds unsupported values are skipped without adding the key.
     */
    private fun JsonObject.addAnyProperty(entry: Map.Entry<String, Any?>) {
        when (entry.value) {
            null -> add(entry.key, JsonNull.INSTANCE)
            is String -> addProperty(entry.key, entry.value as String)
            is Boolean -> addProperty(entry.key, entry.value as Boolean)
            is Number -> addProperty(entry.key, entry.value as Number)
            is Char -> addProperty(entry.key, entry.value as Char)
            is JsonElement -> add(entry.key, entry.value as JsonElement)
            is SdrnItentifiers -> {
                // Writes the identifiers as a plain sdrn string, not as a nested object.
                val sdrnIdentifiers = (entry.value as SdrnItentifiers)
                val sdrnId = buildSdrnId(sdrnIdentifiers.type, sdrnIdentifiers.id)
                addProperty(entry.key, sdrnId)
            }
            is PulseItem -> {
                buildPulseItemJsonObject(entry.value as PulseItem)?.also {
                    add(entry.key, it)
                }
            }
            is List<*> -> {
                // Only PulseItem entries are kept. In debug any other entry type throws; in
                // release such entries are dropped and the rest are still written.
                val itemList = entry.value as List<*>
                val list = ArrayList<PulseItem>()
                itemList.forEach { item ->
                    if (item is PulseItem) {
                        list.add(item)
                    }
                }
                if (AppEnvironment.isDebug() && list.size != itemList.size) {
                    throw IllegalArgumentException("List contains an unsupported item type")
                }
                val jsonObjectList = ArrayList<JsonObject>()
                for (pulseItem in list) {
                    val jsonObject = buildPulseItemJsonObject(pulseItem)
                    jsonObject?.let {
                        jsonObjectList.add(it)
                    }
                }
                // An empty or fully filtered list still produces an empty array under the key.
                JsonArray().apply {
                    jsonObjectList.forEach {
                        add(it)
                    }
                }.also {
                    add(entry.key, it)
                }
            }
            else -> {
                if (AppEnvironment.isDebug()) {
                    throw IllegalArgumentException("Unsupported tracking property value!")
                }
            }
        }
    }

    companion object {
        private const val KEY_MARKETPLACE_VERTICAL = "MarketplaceVertical"
        private const val KEY_VERTICAL = "vertical"
        private const val KEY_PAGE = "page"
        private const val KEY_ITEMS = "items"
        private const val KEY_TAGS = "tags"
        private const val KEY_AD_CREATIVE = "adCreative"
        private const val KEY_TARGET = "target"
        private const val KEY_ORIGIN = "origin"
        private const val KEY_URL = "url"
        private const val KEY_SUB_VERTICAL = "subVertical"
        private const val KEY_POSITION = "position"
        private const val KEY_LISTING_TYPE = "listingType"
        private const val KEY_LISTING_ITEM = "ListingItem"
        private const val KEY_ELEMENT_TYPE = "elementType"
        private const val KEY_TYPE = "@type"
        private const val KEY_ID = "@id"
        private const val KEY_INTENT = "intent"
        private const val KEY_OBJECT = "object"
        private const val KEY_CLASSIFIED_AD = "ClassifiedAd"
        private const val KEY_NAME = "name"
        private const val KEY_CATEGORY = "category"
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_HAS_EXTENDED_PROFILE = "hasExtendedProfile"
        private const val KEY_JOB = "Job"
        private const val KEY_HAS_INTERNAL_APPLICATION = "hasInternalApplication"
        private const val KEY_HAS_APPLICATION_URL = "hasApplicationUrl"
        private const val KEY_EXTERNAL_SOURCE = "externalSource"
        private const val KEY_EXPERIMENTS = "experiments"
        private const val KEY_PLATFORM = "platform"
        private const val KEY_VARIANT = "variant"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"

        @Deprecated("Prefer injecting PulseTrackerHelper at call-site over passing context")
        fun clickObject(
            context: Context,
            intent: PulseIntent? = null,
            name: String? = null,
            eventObject: EventObject
        ): PulseEvent {
            // Goes through the context overload, which accepts no experiment object.
            return eventWithObject(context, PulseEventType.Click, intent, name, eventObject)
        }

        fun clickObject(
            intent: PulseIntent? = null,
            name: String? = null,
            eventObject: EventObject
        ): PulseEvent {
            return eventWithObject(PulseEventType.Click, intent, name, eventObject)
        }

        @Deprecated("Prefer injecting PulseTrackerHelper at call-site over passing context")
        fun viewObject(
            context: Context,
            intent: PulseIntent? = null,
            name: String? = null,
            eventObject: EventObject
        ): PulseEvent {
            return eventWithObject(context, PulseEventType.View, intent, name, eventObject)
        }

        fun viewObject(
            intent: PulseIntent? = null,
            name: String? = null,
            eventObject: EventObject,
            experimentObject: ExperimentObject? = null
        ): PulseEvent {
            return eventWithObject(PulseEventType.View, intent, name, eventObject, experimentObject)
        }

        fun launchObject(
            intent: PulseIntent? = null,
            name: String? = null,
            eventObject: EventObject,
            experimentObject: ExperimentObject? = null
        ): PulseEvent {
            return eventWithObject(PulseEventType.Launch, intent, name, eventObject, experimentObject)
        }

        @Deprecated("Prefer injecting PulseTrackerHelper at call-site over passing context")
        private fun eventWithObject(
            context: Context,
            eventType: PulseEventType,
            eventIntent: PulseIntent? = null,
            eventName: String? = null,
            eventObject: EventObject
        ): PulseEvent {
            return PulseEvent(context, eventType, eventIntent, eventName).apply {
                jsonObject.add(
                    KEY_OBJECT,
                    createEventObjectJson(eventObject)
                )
            }
        }

        /**
         * The object is always added, and experiments are added only when an experiment object is
         * given.
         */
        private fun eventWithObject(
            eventType: PulseEventType,
            eventIntent: PulseIntent? = null,
            eventName: String? = null,
            eventObject: EventObject,
            experimentObject: ExperimentObject? = null
        ): PulseEvent {
            return PulseEvent(eventType, eventIntent, eventName).apply {
                jsonObject.add(
                    KEY_OBJECT,
                    createEventObjectJson(eventObject)
                )

                if (experimentObject != null) {
                    jsonObject.add(
                        KEY_EXPERIMENTS,
                        createExperimentsJson(experimentObject)
                    )
                }
            }
        }

        fun getAsJson(event: PulseEvent): JsonObject {
            // The copy is detached, so edits to it do not reach the event, and later with* calls
            // on the event do not reach the copy.
            return event.jsonObject.deepCopy()
        }
    }

    /**
     * Runs as part of the primary constructor, before the body of the context constructor, and
     * before the factories add object and experiments. The top-level keys therefore always come
     * first in the JSON.
     */
    init {
        jsonObject.apply {
            addProperty(KEY_TYPE, type.name)
            // Intent, name and category keys are omitted when null rather than written as JSON
            // null.
            intent?.let { addProperty(KEY_INTENT, it.name) }
            name?.let { addProperty(KEY_NAME, it) }
            category?.let { addProperty(KEY_CATEGORY, it) }
        }
    }
}
