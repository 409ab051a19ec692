/*
 * Packs the two conversation-group arguments into a Bundle or a SavedStateHandle and reads them
 * back under the keys groupId and itemType. Neither has a default, so both readers reject a
 * missing or null value instead of building a half-filled object.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The group is the item whose conversations are listed: groupId is the item id.
 */
data class ConversationGroupFragmentArgs(
    val groupId: String,
    val itemType: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("groupId", groupId)
        putString("itemType", itemType)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("groupId", groupId)
        set("itemType", itemType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationGroupFragmentArgs {
            bundle.classLoader = ConversationGroupFragmentArgs::class.java.classLoader
            // groupId is checked first, so a bundle lacking both keys reports groupId; the message
            // names the key that failed.
            val groupId = bundle.getString("groupId")
                ?: throw IllegalArgumentException("Required argument \"groupId\" is missing or null")
            val itemType = bundle.getString("itemType")
                ?: throw IllegalArgumentException("Required argument \"itemType\" is missing or null")
            return ConversationGroupFragmentArgs(groupId, itemType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConversationGroupFragmentArgs {
            // Same rule as fromBundle: an absent key and a stored null both throw
            // IllegalArgumentException.
            val groupId = savedStateHandle.get<String>("groupId")
                ?: throw IllegalArgumentException("Required argument \"groupId\" is missing or null")
            val itemType = savedStateHandle.get<String>("itemType")
                ?: throw IllegalArgumentException("Required argument \"itemType\" is missing or null")
            return ConversationGroupFragmentArgs(groupId, itemType)
        }
    }
}
