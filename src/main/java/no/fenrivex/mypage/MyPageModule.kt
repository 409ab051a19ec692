/*
 * Registers the Koin dependencies for the My Page feature and pulls in the about and settings
 * modules. Singletons hold the profile image importer and the repositories. Fragment scopes tie
 * the debug and My Page presenters to their fragments' lifetimes, and view models are resolved
 * through the viewModel DSL.
 */
package no.fenrivex.mypage

import no.fenrivex.about.aboutModule
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.mypage.contentcardpreview.ContentCardEditorViewModel
import no.fenrivex.mypage.settings.PrivacySettingsViewModelImpl
import no.fenrivex.mypage.settings.SettingsViewModel
import no.fenrivex.mypage.settings.follow.FollowSettingsViewModel
import no.fenrivex.mypage.settings.settingsModule
import no.fenrivex.userdata.UserProfileRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myPageModule = module {
    includes(aboutModule, settingsModule)

    single {
        ProfileImageImporter(
            get(),
            get(),
            get()
        )
    }

    // MyPageRepository receives the single ProfileImageImporter declared above and the
    // UserProfileRepository declared below, because Koin resolves these lazily.
    single {
        MyPageRepository(
            loginState = get(),
            userProfileRepository = get(),
            profileImageImporter = get()
        )
    }

    scope<DebugFragment> {
        scoped<DebugPresenter> { DebugPresenter() }

        viewModel { DebugViewModel(get()) }
    }

    // As a factory, each request builds a new SettingsViewModel.
    factory { SettingsViewModel(userPreferences = get(), application = androidApplication(), loginState = get()) }

    scope<MyPageFragment> {
        // Each MyPageFragment scope gets its own presenter with a fresh DialogStateContainer built
        // from null rather than one resolved from Koin.
        scoped {
            MyPagePresenter(
                dialogStateContainer = DialogStateContainer(null),
                state = get(),
                loginState = get(),
                savedSearchesRepository = get(),
                verificationManager = get(),
                myPageRepository = get(),
                userPreferences = get(),
                rewardCenterRepository = get()
            )
        }
    }
    viewModel {
        PrivacySettingsViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        UserProfileRepository(
            userServiceGW = get(),
            loginState = get()
        )
    }
    viewModel {
        FollowSettingsViewModel(get())
    }

    viewModel {
        ContentCardEditorViewModel(contentCardRepository = get())
    }
}
