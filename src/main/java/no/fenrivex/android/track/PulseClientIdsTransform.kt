/*
 * Pulse transform that adds extra ids and a platform name to each outgoing event. A device id
 * built from the session visitor id goes into device.additionalDeviceIds. A login id built from
 * the numeric user id goes into actor.additionalIds, and configuration.platformName is added to
 * provider. The login id is held in an AtomicReference that the login-state observer updates on
 * the main thread, so apply reads whichever value was set last without locking.
 */
package no.fenrivex.android.track

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment
import java.util.concurrent.atomic.AtomicReference
import no.fenrivex.android.track.pulse.getPulseAppClientId
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo

class PulseClientIdsTransform(
    private val configuration: PulseTrackerConfiguration,
    loginState: LoginState,
    private val spidInfo: SpidInfo
) : Transform {

    companion object {
        private const val COMPONENT_ATTRIBUTE = "component"
        private const val PROVIDER_ATTRIBUTE = "provider"
        private const val PLATFORM_NAME_ATTRIBUTE = "platformName"
        private const val ACTOR_ATTRIBUTE = "actor"
        private const val ACTOR_ADDITIONAL_IDS_ATTRIBUTE = "additionalIds"
        private const val DEVICE_ATTRIBUTE = "device"
        private const val DEVICE_ADDITIONAL_DEVICE_IDS_ATTRIBUTE = "additionalDeviceIds"
        private const val ID_ATTRIBUTE = "@id"

        private fun pulseClientId() = getPulseAppClientId()
        private fun pulseComponentId() = pulseClientId()
        /**
         * Ids take the form sdrn:<client id>:user:<userId>, so user 42 gives sdrn:<client
         * id>:user:42. A device id puts device:id: in place of user.
         */
        private fun pulseUserId(userId: String) = "sdrn:${pulseClientId()}:user:${userId}"

        private fun pulseDeviceId(deviceId: String) = "sdrn:${pulseClientId()}:device:id:${deviceId}"
    }

    /**
     * Null means there is no logged-in user with a positive id, and addLoginId then leaves actor
     * untouched.
     */
    private val loginIdObject = AtomicReference<JsonObject?>(null)

    init {
        loginState.observeOnMain { updateLoginId(it) }
    }

    override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject {
        addDeviceId(event)
        addLoginId(event)
        addCustomFields(event)
        return event
    }

    private fun addDeviceId(event: JsonObject) {
        val deviceObject = generateDeviceIdObject()
        // A visitor id and a device object in the event are both needed, and a null or non-object
        // device is skipped. The array is new each time, so any existing additionalDeviceIds is
        // replaced, not extended.
        if (deviceObject != null && event.has(DEVICE_ATTRIBUTE)) {
            val device = event[DEVICE_ATTRIBUTE]
            if (device != JsonNull.INSTANCE && device.isJsonObject) {
                val jsonObject = device.asJsonObject
                val existingIdsArray = JsonArray()
                existingIdsArray.add(deviceObject)
                jsonObject.add(DEVICE_ADDITIONAL_DEVICE_IDS_ATTRIBUTE, existingIdsArray)
            }
        }
    }

    private fun addLoginId(event: JsonObject) {
        val loginObject = loginIdObject.get()
        if (loginObject != null && event.has(ACTOR_ATTRIBUTE)) {
            val actor = event[ACTOR_ATTRIBUTE]
            if (actor != JsonNull.INSTANCE && actor.isJsonObject) {
                val jsonObject = actor.asJsonObject
                val existingIdsArray = JsonArray()
                existingIdsArray.add(loginObject)
                jsonObject.add(ACTOR_ADDITIONAL_IDS_ATTRIBUTE, existingIdsArray)
            }
        }
    }

    private fun generateDeviceIdObject(): JsonObject? {
        val visitorId = SessionInfo.getVisitorId()
        // A blank visitor id gives no device object, so no device id is added.
        return if (visitorId.isNotBlank()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty(ID_ATTRIBUTE, pulseDeviceId(visitorId))
            jsonObject.addProperty(COMPONENT_ATTRIBUTE, pulseComponentId())
            jsonObject
        } else {
            null
        }
    }

    private fun updateLoginId(loggedIn: Boolean) {
        // A logged-in state with a user id of zero or less also clears the login id.
        if (loggedIn && spidInfo.finnUserId > 0) {
            val jsonObject = JsonObject()
            jsonObject.addProperty(ID_ATTRIBUTE, pulseUserId(spidInfo.finnUserId.toString()))
            jsonObject.addProperty(COMPONENT_ATTRIBUTE, pulseComponentId())
            loginIdObject.set(jsonObject)
        } else {
            loginIdObject.set(null)
        }
    }

    private fun addCustomFields(event: JsonObject) {
        val platformName = configuration.platformName
        val provider: JsonElement? = event[PROVIDER_ATTRIBUTE]
        // Runs only when a platform name is configured and the event has a provider member.
        if (platformName != null && provider != null) {
            val jsonObject = provider.asJsonObject
            jsonObject.addProperty(PLATFORM_NAME_ATTRIBUTE, platformName)
        }
    }
}
