/*
 * Holds a required groupId string for a navigation destination and converts it to and from a
 * Bundle or a SavedStateHandle under the same "groupId" key. Each from-method checks that the key
 * exists, then that its value is non-null, and throws IllegalArgumentException otherwise, so the
 * constructor never receives a null id.
 */
package no.fenrivex.messaging.v2

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class ConversationGroupFragmentArgs(
    val groupId: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("groupId", this.groupId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same key that fromSavedStateHandle reads, so the two methods round-trip.
        result["groupId"] = this.groupId
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationGroupFragmentArgs {
            // The class loader is set before any read so that the bundle unparcels with this
            // class's loader.
            bundle.classLoader = ConversationGroupFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("groupId")) {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val groupId: String?
            groupId = bundle.getString("groupId")
            // A key that is present but holds null passes the containsKey check, so it is rejected
            // here instead.
            if (groupId == null) {
                throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            return ConversationGroupFragmentArgs(groupId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConversationGroupFragmentArgs {
            if (!savedStateHandle.contains("groupId")) {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val groupId: String?
            groupId = savedStateHandle["groupId"]
            if (groupId == null) {
                throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value")
            }
            return ConversationGroupFragmentArgs(groupId)
        }
    }
}
