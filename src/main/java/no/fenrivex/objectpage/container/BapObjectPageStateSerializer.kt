/*
 * Turns an object page state into JSON and back via JsonUtils, always reading JSON as the Bap
 * model.
 */
package no.fenrivex.objectpage.container

import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.json.JsonUtils

object BapObjectPageStateSerializer {
    /**
     * Takes any ObjectPageState, but deserialize builds only BapObjectPageState.
     */
    fun serialize(deserialized: ObjectPageState): String? = JsonUtils.toJson(deserialized)

    // Returns null when the JSON can't be read
    fun deserialize(serialized: String): ObjectPageState? {
        return try {
            JsonUtils.readValue(serialized, BapObjectPageState::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
