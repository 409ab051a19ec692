/*
 * Holds no state and passes search-page callbacks straight on: the click event goes to
 * TransactionMotorTracking and feedback comments go to CustomerSupport.
 */
package no.fenrivex.android.ui.resultpage

import android.content.Context

import no.fenrivex.android.customerservice.CustomerSupport
import no.fenrivex.android.search.resultpage.SearchCallbackHandler
import no.fenrivex.transactionmotor.TransactionMotorTracking

class SearchCallbackHandlerImpl : SearchCallbackHandler {
    override fun trackClickReadAboutTJM(context: Context) {
        TransactionMotorTracking.trackClickReadAboutTJM(context)
    }

    /**
     * This has no override, so callers need the concrete type to reach it.
     */
    fun createAppFeedbackRequestWithCustomerService(
        comment: String
    ) {
        CustomerSupport.createAppFeedbackRequest(comment)
    }
}
