/*
 * Builds a fresh AdInsertionSurveyViewModel from the Application and PulseTrackerHelper resolved
 * in the Koin scope, and returns it typed only as ViewModel.
 */
package no.fenrivex.recommerce.adinput

import android.app.Application
import androidx.lifecycle.ViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates AdInsertionSurveyViewModel from the Application and PulseTrackerHelper resolved in the scope.
 */
internal class AdInsertionSurveyViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The return type is the ViewModel base, so callers must cast to reach survey-specific
     * members.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val application = scope.get<Application>()
        val pulseTrackerHelper = scope.get<PulseTrackerHelper>()
        return AdInsertionSurveyViewModel(application, pulseTrackerHelper)
    }
}
