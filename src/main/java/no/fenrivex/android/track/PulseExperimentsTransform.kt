/*
 * A Pulse transform that edits the event in place and returns the same object.
 */
package no.fenrivex.android.track

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment

/**
 * Gives each experiment an event carries its object type, "Experiment".
 */
internal class PulseExperimentsTransform : Transform {
    override fun apply(event: JsonObject, pulseEnvironment: PulseEnvironment): JsonObject {
        // Acts only when "experiments" is an array. Entries that are not objects, or that already
        // carry "@type", are left alone, so a type set earlier is kept.
        event.get(EXPERIMENTS_ATTRIBUTE)?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { experiment ->
            if (experiment.isJsonObject && !experiment.asJsonObject.has(TYPE_ATTRIBUTE)) {
                experiment.asJsonObject.addProperty(TYPE_ATTRIBUTE, EXPERIMENT_TYPE)
            }
        }
        return event
    }

    private companion object {
        const val EXPERIMENTS_ATTRIBUTE = "experiments"
        const val TYPE_ATTRIBUTE = "@type"
        const val EXPERIMENT_TYPE = "Experiment"
    }
}
