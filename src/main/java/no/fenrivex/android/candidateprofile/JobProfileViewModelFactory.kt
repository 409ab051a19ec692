/*
 * Creates the job profile view model for Koin, resolving its repository, the stored user
 * preferences and the tracking helper from the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.JobProfileRepository

class JobProfileViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // All three lookups are by type without qualifiers, in the constructor's parameter order;
        // injection parameters are ignored.
        return JobProfileViewModel(
            scope.get<JobProfileRepository>(),
            scope.get<UserPreferences>(),
            scope.get<PulseTrackerHelper>(),
        )
    }
}
