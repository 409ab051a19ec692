/*
 * Registers Koin bindings for the settings screen: a notification config, two Retrofit service
 * interfaces built from the Retrofit instance qualified as "gw", and a presenter tied to the
 * NotificationSettingsFragment scope. Most presenter dependencies come from the container, while
 * the dialog state and dispatcher are made here.
 */
package no.fenrivex.mypage.settings

import kotlinx.coroutines.Dispatchers

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.messaging.ui.MessagingSettingsService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService

import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

val settingsModule = module {
    // Built eagerly when Koin starts, not on first request.
    single(createdAtStart = true) { NotificationConfig(get()) }
    single<MessagingConversationService> {
        get<Retrofit>(named("gw")).create(MessagingConversationService::class.java)
    }
    single<MessagingSettingsService> {
        get<Retrofit>(named("gw")).create(MessagingSettingsService::class.java)
    }
    scope<NotificationSettingsFragment> {
        scoped {
            NotificationSettingsPresenter(
                notifications = get(),
                state = get(),
                spidInfo = get(),
                consentRepository = get(),
                followRepository = get(),
                favoriteManagementService = get(),
                userPreferences = get(),
                messagingSettingsService = get(),
                dialogContainerState = DialogStateContainer(null),
                dispatcher = Dispatchers.IO
            )
        }
    }
}
