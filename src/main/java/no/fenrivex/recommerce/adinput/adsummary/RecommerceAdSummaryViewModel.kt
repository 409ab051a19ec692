/*
 * Turns the ad admin UI response for an ad into a screen state that carries the transaction
 * see-status action.
 */
package no.fenrivex.recommerce.adinput.adsummary

import androidx.lifecycle.ViewModel
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.adsummary.service.TjtAdAdminService
import no.fenrivex.ui.components.compose.result.State

class RecommerceAdSummaryViewModel(
    private val tjtAdAdminService: TjtAdAdminService,
) : ViewModel() {

    /**
     * A null anywhere in the sections chain, or a missing seeStatus, gives Idle rather than Error.
     * Only an exception thrown inside the try block gives Error.
     */
    suspend fun getTransactionStatusLink(adId: String, previewMode: Boolean): State<SeeStatusAction> {
        return try {
            val seeStatusLink = tjtAdAdminService.getAdAdminUi(adId, previewMode)
                .sections
                ?.hasTransaction
                ?.actions
                ?.seeStatus
            if (seeStatusLink != null) {
                State.Success(seeStatusLink)
            } else {
                State.Idle
            }
        } catch (exception: Exception) {
            State.Error(exception)
        }
    }
}
