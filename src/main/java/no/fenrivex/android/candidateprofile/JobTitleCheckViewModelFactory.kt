/*
 * Creates the job title check view model for Koin from the salary repository and the tracking
 * helper, both taken from the resolving scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.jobtitlecheck.JobTitleCheckViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobTitleCheckViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The arguments must keep the constructor's order; Koin throws if either type has no
        // binding in scope.
        return JobTitleCheckViewModel(
            scope.get<SalaryRepository>(),
            scope.get<PulseTrackerHelper>(),
        )
    }
}
