/*
 * Holds the four optional navigation arguments of a conversation screen as nullable strings and
 * converts them to and from a Bundle or a SavedStateHandle under the same four keys. Each factory
 * reads a key only when it is present and otherwise falls back to null, which matches the
 * constructor defaults. The two writers store every key even when its value is null, so a write
 * followed by a read gives back equal args.
 */
package no.fenrivex.messaging.v2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConversationFragmentArgs(
    val conversationId: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val itemId: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationFragmentArgs {
            // The class loader is set on the bundle before any value is read, so its contents are
            // unpacked with the loader that loaded this class.
            bundle.setClassLoader(ConversationFragmentArgs::class.java.classLoader)
            return ConversationFragmentArgs(
                if (bundle.containsKey("conversationId")) bundle.getString("conversationId") else null,
                if (bundle.containsKey("partnerId")) bundle.getString("partnerId") else null,
                if (bundle.containsKey("partnerName")) bundle.getString("partnerName") else null,
                if (bundle.containsKey("itemId")) bundle.getString("itemId") else null,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConversationFragmentArgs {
            // The handle's untyped get is inferred as String? from the constructor parameters, so
            // each key is expected to hold a string or null.
            return ConversationFragmentArgs(
                if (savedStateHandle.contains("conversationId")) savedStateHandle["conversationId"] else null,
                if (savedStateHandle.contains("partnerId")) savedStateHandle["partnerId"] else null,
                if (savedStateHandle.contains("partnerName")) savedStateHandle["partnerName"] else null,
                if (savedStateHandle.contains("itemId")) savedStateHandle["itemId"] else null,
            )
        }
    }

    /**
     * All four keys are written even for null values, so containsKey later reports true and
     * getString returns null.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("conversationId", conversationId)
        putString("partnerId", partnerId)
        putString("partnerName", partnerName)
        putString("itemId", itemId)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("conversationId", conversationId)
        set("partnerId", partnerId)
        set("partnerName", partnerName)
        set("itemId", itemId)
    }
}
