/*
 * Turns one view event into a stream of results for the reducer or fragment.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import kotlinx.coroutines.flow.Flow

interface PrivateFeedbackEventProcessor {
    suspend fun process(event: PrivateFeedbackViewEvent): Flow<PrivateFeedbackResult>
}
