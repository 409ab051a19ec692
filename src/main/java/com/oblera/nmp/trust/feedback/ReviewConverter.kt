package com.oblera.nmp.trust.feedback

import com.oblera.nmp.trust.service.response.PrivateFeedbackResponse
import com.talvimex.feedback.model.IncomingPrivateFeedback
import com.talvimex.feedback.model.OutgoingPrivateFeedback
import com.talvimex.feedback.model.PendingPrivateFeedback

/**
 * Turns the trust service's review pages into the feedback model, one conversion per list.
 */
interface ReviewConverter {
    fun convertToPending(response: PrivateFeedbackResponse): PendingPrivateFeedback

    fun convertToGiven(response: PrivateFeedbackResponse): OutgoingPrivateFeedback

    fun convertToReceived(response: PrivateFeedbackResponse): IncomingPrivateFeedback
}
