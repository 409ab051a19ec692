/*
 * Enriches each outgoing tracking event JSON by attaching extra id objects under its device and
 * actor objects. The device id is built again for every event from the session's visitor id. The
 * user id object is rebuilt only when the login-state observer fires, and it is kept in an atomic
 * reference so that apply reads the latest value the observer set. apply changes the given event
 * in place and returns that same instance. If the device or actor member is missing, JSON null or
 * not an object, that part of the event is left unchanged.
 */
package no.fenrivex.android.track

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment
import java.util.concurrent.atomic.AtomicReference
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo

class PulseFinnIdsTransform(
    loginState: LoginState,
    private val spidInfo: SpidInfo,
) : Transform {
    companion object {
        private const val DEVICE_ATTRIBUTE = "device"
        private const val DEVICE_ADDITIONAL_DEVICE_IDS_ATTRIBUTE = "additionalDeviceIds"

        private const val ACTOR_ATTRIBUTE = "actor"
        private const val ACTOR_ADDITIONAL_IDS_ATTRIBUTE = "additionalIds"

        // Shared attributes
        private const val ID_ATTRIBUTE = "@id"
        private const val COMPONENT_ATTRIBUTE = "component"
        private const val COMPONENT_VALUE = "finn"

        // FINN specific constants
        private const val FINN_DEVICE_SDRN_PREFIX = "sdrn:finn:device:id:"
        private const val FINN_USER_SDRN_PREFIX = "sdrn:finn:user:"
    }

    /**
     * Holds the prebuilt user id object, or null when the user is logged out or has no positive
     * user id. Only updateFinnLoginId writes to it.
     */
    private val finnLoginIdObject = AtomicReference<JsonObject?>(null)

    init {
        // The observer is registered during construction. Until it first delivers a value, the
        // reference stays null and no actor id is added.
        loginState.observe { isLoggedIn -> updateFinnLoginId(isLoggedIn) }
    }

    override fun apply(event: JsonObject, pulseEnvironment: PulseEnvironment): JsonObject {
        // Both steps change the event in place, and they touch separate objects, so their order
        // does not affect the result.
        addFinnDeviceId(event)
        addFinnLoginId(event)
        return event
    }

    /**
     * Adds an entry like this ...
     *                     {
     *                         "@id": "sdrn:finn:device:id:3547d5e4-202c-4a65-95e7-2ea860d6d3b0",
     *                         "component": "finn"
     *                     }
     *
     * ... to "additionalDeviceIds" of the "device" object, when a visitor id is available.
     */
    private fun addFinnDeviceId(event: JsonObject) {
        // A blank visitor id makes this null, which skips the whole step.
        generateFinnDeviceIdObject()?.let {
            if (event.has(DEVICE_ATTRIBUTE)) {
                val deviceObject = event.get(DEVICE_ATTRIBUTE)
                // Only a real JSON object is changed; a null or primitive device value stays as it
                // is.
                if (deviceObject != JsonNull.INSTANCE && deviceObject.isJsonObject) {
                    val deviceIdObjectJson = deviceObject.asJsonObject
                    // A new one-element array replaces any existing additionalDeviceIds member
                    // instead of adding to it.
                    val arrayObject = JsonArray().apply { add(it) }
                    deviceIdObjectJson.add(DEVICE_ADDITIONAL_DEVICE_IDS_ATTRIBUTE, arrayObject)
                }
            }
        }
    }

    /**
     * Adds the FINN login id, when logged in, to "additionalIds" of the "actor" object.
     */
    private fun addFinnLoginId(event: JsonObject) {
        // The reference is read once, so the null check and the add use the same snapshot even if
        // the observer updates it in between.
        val finnLoginId = finnLoginIdObject.get()
        if (finnLoginId != null && event.has(ACTOR_ATTRIBUTE)) {
            val actorElement = event.get(ACTOR_ATTRIBUTE)
            if (actorElement != JsonNull.INSTANCE && actorElement.isJsonObject) {
                val actorObject = actorElement.asJsonObject
                // The same shared JsonObject instance goes into every event's array, and any
                // existing additionalIds member is overwritten.
                val actorIdsArray = JsonArray().apply { add(finnLoginId) }
                actorObject.add(ACTOR_ADDITIONAL_IDS_ATTRIBUTE, actorIdsArray)
            }
        }
    }

    private fun generateFinnDeviceIdObject(): JsonObject? {
        // For example, visitor id abc gives "@id": "sdrn:finn:device:id:abc" with component finn;
        // a blank id produces no object.
        return SessionInfo.getVisitorId().takeIf { it.isNotBlank() }?.let { visitorId ->
            JsonObject().apply {
                val id = "$FINN_DEVICE_SDRN_PREFIX$visitorId"
                addProperty(ID_ATTRIBUTE, id)
                addProperty(COMPONENT_ATTRIBUTE, COMPONENT_VALUE)
            }
        }
    }

    private fun updateFinnLoginId(isLoggedIn: Boolean) {
        // A user id of zero or less counts as absent, so a logged-in state with id 0 clears the
        // object. Id 42 gives "@id": "sdrn:finn:user:42".
        val newFinnLoginId = if (isLoggedIn && spidInfo.finnUserId > 0) {
            JsonObject().apply {
                val finnUserId = spidInfo.finnUserId
                val id = "$FINN_USER_SDRN_PREFIX${finnUserId}"
                addProperty(ID_ATTRIBUTE, id)
                addProperty(COMPONENT_ATTRIBUTE, COMPONENT_VALUE)
            }
        } else {
            null
        }
        // The object is fully built before this single write, so apply sees either the old object
        // or the new one and never a partly built one.
        finnLoginIdObject.set(newFinnLoginId)
    }
}
