/*
 * Creates the job profile check view model for Koin from the salary repository, the user profile
 * repository and the tracking helper, all resolved from the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.JobProfileCheckViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.userdata.UserProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobProfileCheckViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Order must match the constructor; each lookup is by type only, and the injection
        // parameters go unused.
        return JobProfileCheckViewModel(
            scope.get<SalaryRepository>(),
            scope.get<UserProfileRepository>(),
            scope.get<PulseTrackerHelper>(),
        )
    }
}
