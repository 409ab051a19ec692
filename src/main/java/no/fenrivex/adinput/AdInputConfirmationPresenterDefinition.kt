/*
 * Supplies Koin with an AdInputConfirmationPresenter by resolving all six of its collaborators
 * from the scope it is given. The parameters holder is never read, so the presenter depends only
 * on what the scope can provide.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.confirmation.AdInputConfirmationPresenter
import no.fenrivex.adinput.confirmation.AdInputConfirmationState
import no.fenrivex.adinput.confirmation.BillingTrackingService
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInputConfirmationPresenterDefinition :
    Function2<Scope, ParametersHolder, AdInputConfirmationPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdInputConfirmationPresenter {
        // Arguments are passed by position, so their order must match the presenter's constructor.
        // Each get call resolves its type from the scope at the moment this factory runs.
        return AdInputConfirmationPresenter(
            scope.get<AdInputConfirmationState>(),
            scope.get<AdInputOrderPaymentService>(),
            scope.get<BillingTrackingService>(),
            scope.get<BrazeEventTracker>(),
            scope.get<PulseTrackerHelper>(),
            scope.get<AdInsertionSurveyViewModel>()
        )
    }
}
