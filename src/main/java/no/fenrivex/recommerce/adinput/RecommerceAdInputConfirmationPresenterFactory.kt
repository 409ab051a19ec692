/*
 * Wires RecommerceAdInputConfirmationPresenter to six scope-resolved dependencies: the
 * confirmation state, the payment service, two trackers, the ad insertion survey view model and
 * the confirmation tracking service. Every dependency is resolved before the constructor runs, so
 * any missing definition makes Koin throw without a presenter being created.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService
import com.oblera.nmp.foundation.adinput.payment.PaymentService
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates RecommerceAdInputConfirmationPresenter from the state, services, trackers and
 * survey view model resolved in the scope.
 */
internal class RecommerceAdInputConfirmationPresenterFactory : (Scope, ParametersHolder) -> RecommerceAdInputConfirmationPresenter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommerceAdInputConfirmationPresenter {
        // The parameters holder is never read; all inputs come from the scope.
        val adInputConfirmationState = scope.get<AdInputConfirmationState>()
        val paymentService = scope.get<PaymentService>()
        val brazeEventTracker = scope.get<BrazeEventTracker>()
        val pulseTrackerHelper = scope.get<PulseTrackerHelper>()
        val adInsertionSurveyViewModel = scope.get<AdInsertionSurveyViewModel>()
        val confirmationTrackingService = scope.get<ConfirmationTrackingService>()
        // Arguments are positional and must follow the presenter constructor's order: state,
        // payment service, Braze tracker, Pulse helper, survey view model, then confirmation
        // tracking.
        return RecommerceAdInputConfirmationPresenter(
            adInputConfirmationState,
            paymentService,
            brazeEventTracker,
            pulseTrackerHelper,
            adInsertionSurveyViewModel,
            confirmationTrackingService
        )
    }
}
