/*
 * Builds navigation directions to the conversation screen. The companion's factory wraps the
 * passed values in a ToConversation. Its arguments getter then copies them into a Bundle under
 * fixed keys, which the navigation component reads along with the action id.
 */
package no.fenrivex.messaging

import android.os.Bundle
import androidx.navigation.NavDirections

class MessagingGraphDirections private constructor() {
	companion object {
		/**
		 * Only the four non-null values are required, so toConversation(true, false, 3, 0) leaves
		 * all seven string arguments null.
		 */
		fun toConversation(anonymous:Boolean,eidVerified:Boolean,memberSince:Int, ratingCount:Int, conversationId:String? = null, partnerId:String? = null, partnerName:String? = null, partnerImage:String? = null, ratingScore:String? = null, itemId:String? = null, itemType:String? = null): NavDirections = ToConversation(anonymous, eidVerified, memberSince, ratingCount, conversationId,
            partnerId,
            partnerName,
            partnerImage,
            ratingScore,
            itemId,
            itemType
        )
	}

	data class ToConversation(val anonymous: Boolean, val eidVerified: Boolean, val memberSince: Int, val ratingCount: Int, val conversationId:String? = null, val partnerId:String? = null, val partnerName:String? = null, val partnerImage:String? = null, val ratingScore:String? = null, val itemId:String? = null, val itemType:String? = null) :
			NavDirections {
        /**
         * This is the id of the navigation action that the controller resolves to a destination.
         */
        override val actionId: Int = R.id.toConversation
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so no two reads share an instance. Null
                // strings are stored as null entries rather than left out.
                val result = Bundle()
                result.putString("conversationId", this.conversationId)
                result.putString("partnerId", this.partnerId)
                result.putString("partnerName", this.partnerName)
                result.putString("partnerImage", this.partnerImage)
                result.putBoolean("anonymous", this.anonymous)
                result.putBoolean("eidVerified", this.eidVerified)
                result.putInt("memberSince", this.memberSince)
                result.putString("ratingScore", this.ratingScore)
                result.putInt("ratingCount", this.ratingCount)
                result.putString("itemId", this.itemId)
                result.putString("itemType", this.itemType)
                return result
            }
    }
}
