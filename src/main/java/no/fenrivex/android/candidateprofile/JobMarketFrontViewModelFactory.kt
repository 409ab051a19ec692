/*
 * Creates the job market front page view model for Koin from seven dependencies, each resolved
 * from the calling scope by type with no qualifier. Parameters supplied at injection time are
 * ignored, so every instance is built only from what the scope already holds.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsRepository
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JobMarketFrontViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Arguments are positional and must follow the view model constructor's parameter order; a
        // missing binding for any of the seven types makes Koin throw when the view model is
        // requested.
        return JobMarketFrontViewModel(
            scope.get<JobAdsRepository>(),
            scope.get<OnboardingRepository>(),
            scope.get<AISummaryRepository>(),
            scope.get<UserProfileRepository>(),
            scope.get<PulseTrackerHelper>(),
            scope.get<LoginState>(),
            scope.get<AdvertisingObjectPlacementUseCase>(),
        )
    }
}
