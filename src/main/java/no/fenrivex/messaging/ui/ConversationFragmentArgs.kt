/*
 * Carries the conversation screen's arguments in two forms, a Bundle and a SavedStateHandle, and
 * rebuilds them from either. Each writer has a matching reader that uses the same thirteen keys,
 * so a renamed key must change in all four methods at once. No argument is required: anything
 * absent comes back as the constructor default, which is false, 0 or null.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.nmpmessaging.ConversationMode

/**
 * Arguments of the conversation destination. The keys are the argument names in
 * messaging_graph; isMasterDetail is set by the container when it shows the conversation beside
 * the inbox.
 */
data class ConversationFragmentArgs(
    val anonymous: Boolean = false,
    val eidVerified: Boolean = false,
    val memberSince: Int = 0,
    val ratingCount: Int = 0,
    val conversationId: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val partnerImage: String? = null,
    val ratingScore: String? = null,
    val itemId: String? = null,
    val itemType: String? = null,
    val conversationMode: ConversationMode? = null,
    val isMasterDetail: Boolean = false,
) : NavArgs {

    /**
     * Writes every field, nulls included, so a round trip through fromBundle gives back the same
     * field values; for example memberSince 2015 is stored as an int and read back as 2015.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("anonymous", anonymous)
        putBoolean("eidVerified", eidVerified)
        putInt("memberSince", memberSince)
        putInt("ratingCount", ratingCount)
        putString("conversationId", conversationId)
        putString("partnerId", partnerId)
        putString("partnerName", partnerName)
        putString("partnerImage", partnerImage)
        putString("ratingScore", ratingScore)
        putString("itemId", itemId)
        putString("itemType", itemType)
        // putParcelable only accepts a Parcelable, so ConversationMode must stay one for this line
        // to compile; a null mode is stored under the key and read back as null.
        putParcelable("conversationMode", conversationMode)
        putBoolean("isMasterDetail", isMasterDetail)
    }

    /**
     * Stores the same keys with their values unconverted, for code that reads arguments from a
     * SavedStateHandle instead of a Bundle; conversationMode is kept as the object itself.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("anonymous", anonymous)
        set("eidVerified", eidVerified)
        set("memberSince", memberSince)
        set("ratingCount", ratingCount)
        set("conversationId", conversationId)
        set("partnerId", partnerId)
        set("partnerName", partnerName)
        set("partnerImage", partnerImage)
        set("ratingScore", ratingScore)
        set("itemId", itemId)
        set("itemType", itemType)
        set("conversationMode", conversationMode)
        set("isMasterDetail", isMasterDetail)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationFragmentArgs {
            // Set before any read so that unparcelling conversationMode uses the class loader that
            // knows ConversationMode, not whichever one the bundle came with.
            bundle.classLoader = ConversationFragmentArgs::class.java.classLoader
            // Every getter has a fallback: a bundle missing ratingCount gives 0, one missing
            // anonymous gives false, and a missing string gives null.
            return ConversationFragmentArgs(
                anonymous = bundle.getBoolean("anonymous", false),
                eidVerified = bundle.getBoolean("eidVerified", false),
                memberSince = bundle.getInt("memberSince", 0),
                ratingCount = bundle.getInt("ratingCount", 0),
                conversationId = bundle.getString("conversationId"),
                partnerId = bundle.getString("partnerId"),
                partnerName = bundle.getString("partnerName"),
                partnerImage = bundle.getString("partnerImage"),
                ratingScore = bundle.getString("ratingScore"),
                itemId = bundle.getString("itemId"),
                itemType = bundle.getString("itemType"),
                conversationMode = BundleCompat.getParcelable(bundle, "conversationMode", ConversationMode::class.java),
                isMasterDetail = bundle.getBoolean("isMasterDetail", false),
            )
        }

        /**
         * get returns null for an absent key, so the four non-null fields need the elvis fallback;
         * for example a handle with no memberSince gives 0.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConversationFragmentArgs =
            ConversationFragmentArgs(
                anonymous = savedStateHandle["anonymous"] ?: false,
                eidVerified = savedStateHandle["eidVerified"] ?: false,
                memberSince = savedStateHandle["memberSince"] ?: 0,
                ratingCount = savedStateHandle["ratingCount"] ?: 0,
                conversationId = savedStateHandle["conversationId"],
                partnerId = savedStateHandle["partnerId"],
                partnerName = savedStateHandle["partnerName"],
                partnerImage = savedStateHandle["partnerImage"],
                ratingScore = savedStateHandle["ratingScore"],
                itemId = savedStateHandle["itemId"],
                itemType = savedStateHandle["itemType"],
                conversationMode = savedStateHandle["conversationMode"],
                isMasterDetail = savedStateHandle["isMasterDetail"] ?: false,
            )
    }
}
