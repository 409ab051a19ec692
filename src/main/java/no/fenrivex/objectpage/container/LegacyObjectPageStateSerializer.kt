/*
 * Turns a legacy object page state into JSON and back via JsonUtils, handing the read result out
 * as the shared ObjectPageState type.
 */
package no.fenrivex.objectpage.container

import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.json.JsonUtils
import no.fenrivex.objectpage.LegacyObjectPageState

object LegacyObjectPageStateSerializer {

    /**
     * Unlike the Bap serializer, this accepts only the legacy type.
     */
    fun serialize(deserialized: LegacyObjectPageState): String? = JsonUtils.toJson(deserialized)

    // Returns null when the JSON can't be read
    fun deserialize(serialized: String): ObjectPageState? {
        return try {
            JsonUtils.readValue(serialized, LegacyObjectPageState::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
