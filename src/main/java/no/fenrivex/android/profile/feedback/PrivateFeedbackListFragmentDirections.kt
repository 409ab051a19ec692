/*
 * Builds navigation directions for the replyToReview action, packing the trade token and the
 * optional other user name into the argument bundle.
 */
package no.fenrivex.android.profile.feedback

import android.os.Bundle

import androidx.navigation.NavDirections

import no.fenrivex.android.profile.R

class PrivateFeedbackListFragmentDirections private constructor() {
    private data class ReplyToReview(
        val tradeToken: String,
        val otherUserName: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.replyToReview

        /**
         * A new Bundle is built on each read, and otherUserName may be stored as null.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("tradeToken", this.tradeToken)
                result.putString("otherUserName", this.otherUserName)
                return result
            }
    }

    companion object {
        fun replyToReview(
            tradeToken: String,
            otherUserName: String?,
        ): NavDirections = ReplyToReview(tradeToken, otherUserName)
    }
}
