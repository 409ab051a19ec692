/*
 * Creates the salary employment view model for Koin, resolving the salary repository, a resource
 * provider and the tracking helper from the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SalaryEmploymentViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each dependency is fetched by type alone and passed in the constructor's order;
        // parameters given at injection time are not consulted.
        return SalaryEmploymentViewModel(
            scope.get<SalaryRepository>(),
            scope.get<ResourceProvider>(),
            scope.get<PulseTrackerHelper>(),
        )
    }
}
