/*
 * Builds the navigation actions that leave the messaging container screen, each pairing a resource
 * action id with a Bundle of string arguments. The companion functions are the entry points.
 * Conversation navigation is forwarded to the messaging graph's own directions. The image viewer
 * and group actions are local data classes whose argument getters build their Bundles on demand.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.messaging.MessagingGraphDirections
import no.fenrivex.messaging.R

@Suppress("ClassName")
class MessagingContainerFragmentDirections private constructor() {
    companion object {
        /**
         * Passes all eleven arguments by position to the graph-level builder, so that builder's
         * parameter order must stay in step with this one; the seven nullable ones default to
         * null.
         */
        fun toConversation(
            anonymous: Boolean,
            eidVerified: Boolean,
            memberSince: Int,
            ratingCount: Int,
            conversationId: String? = null,
            partnerId: String? = null,
            partnerName: String? = null,
            partnerImage: String? = null,
            ratingScore: String? = null,
            itemId: String? = null,
            itemType: String? = null
        ): NavDirections = MessagingGraphDirections.toConversation(
            anonymous, eidVerified, memberSince, ratingCount, conversationId, partnerId, partnerName, partnerImage,
            ratingScore, itemId, itemType
        )

        fun toConversationImageViewer(
            path: String,
            mimeType: String
        ): NavDirections = ToConversationImageViewer(path, mimeType)

        fun toConversationGroup(
            groupId: String,
            itemType: String
        ): NavDirections = ToConversationGroup(groupId, itemType)
    }

    data class ToConversationImageViewer(
        val path: String,
        val mimeType: String
    ) : NavDirections {
        override val actionId: Int = R.id.toConversationImageViewer
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so no two callers receive the same
                // instance.
                val result = Bundle()
                result.putString("path", path)
                result.putString("mimeType", mimeType)
                return result
            }
    }

    data class ToConversationGroup(
        val groupId: String,
        val itemType: String
    ) : NavDirections {
        override val actionId: Int = R.id.toConversationGroup
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("groupId", groupId)
                result.putString("itemType", itemType)
                return result
            }
    }
}
