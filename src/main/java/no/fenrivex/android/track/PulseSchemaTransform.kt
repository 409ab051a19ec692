package no.fenrivex.android.track

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment

/**
 * Names the schema of each event after its type, e.g. "@type" View gives "schema" "events/view",
 * unless the event already names one.
 */
internal class PulseSchemaTransform : Transform {
    override fun apply(event: JsonObject, pulseEnvironment: PulseEnvironment): JsonObject {
        val type = event.get(TYPE_ATTRIBUTE)?.takeIf { it.isJsonPrimitive }?.asString
        if (type != null && !event.has(SCHEMA_ATTRIBUTE)) {
            event.addProperty(SCHEMA_ATTRIBUTE, "events/${type.lowercase()}")
        }
        return event
    }

    private companion object {
        const val TYPE_ATTRIBUTE = "@type"
        const val SCHEMA_ATTRIBUTE = "schema"
    }
}
