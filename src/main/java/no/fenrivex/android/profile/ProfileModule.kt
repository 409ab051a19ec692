/*
 * Registers the profile screens' dependencies with Koin. The two view models take a userId at
 * creation, and the rest is resolved through get(). The event processor and reducer are bound to
 * their interfaces so that the public profile view model's get() calls can find them. The
 * verify-user presenter is held in a scope tied to VerifyUserFragment.
 */
package no.fenrivex.android.profile

import com.oblera.nmp.profile.card.ProfileCardViewModel
import com.oblera.nmp.profile.publicprofile.ProfileStateConverter
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessor
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessorImpl
import com.oblera.nmp.profile.publicprofile.UserPublicProfileViewModel
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducerImpl
import no.fenrivex.android.profile.verifieduser.VerifyUserFragment
import no.fenrivex.android.profile.verifieduser.VerifyUserPresenter
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trust.service.UserProfileIdApiDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val profileModule: Module = module {
    // The caller must supply a String through parametersOf, or resolution fails.
    viewModel { (userId: String) ->
        UserPublicProfileViewModel(
            reducer = get(),
            userId = userId,
            processor = get(),
        )
    }

    // The userId parameter is passed on as adId.
    viewModel { (userId: String) ->
        ProfileCardViewModel(
            profileRepository = get(),
            loginState = get(),
            adId = userId,
        )
    }

    factory { ProfileStateConverter(trustDateFormatter = get(), loginState = get()) }

    // Factory means each get() builds a new instance.
    factory {
        PublicProfileEventProcessorImpl(
            profileRepository = get(), followRepository = get(),
            loginState = get(), preferences = get()
        )
    } bind PublicProfileEventProcessor::class

    factoryOf(::PublicProfileReducerImpl) bind PublicProfileReducer::class

    // The data source is set inside apply, so callers receive a repository that is already wired.
    factory {
        UserRepository()
            .apply { dataSource = UserProfileIdApiDataSource(profileService = get()) }
    }

    scope<VerifyUserFragment> {
        // There is one presenter per fragment scope instance.
        scoped {
            VerifyUserPresenter(state = get(), loginState = get(), get())
        }
    }
}
