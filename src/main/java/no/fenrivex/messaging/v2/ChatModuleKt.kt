/*
 * Registers the messaging feature's dependencies in a Koin module. It covers four Retrofit service
 * interfaces built from the Retrofit instance qualified "gw", the unread counter, repositories, a
 * draft data source backed by the messaging database, and three view models. Services, the unread
 * counter and the database are singles, so all consumers share one instance, while everything else
 * is a factory built anew on each request. Koin resolves definitions when they are requested, so
 * the order of declarations here does not fix the order of creation.
 */
package no.fenrivex.messaging.v2

import android.content.Context
import no.fenrivex.android.AppEnvironment
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.ConversationRepositoryImpl
import no.fenrivex.nmpmessaging.data.InboxRepository
import no.fenrivex.nmpmessaging.data.InboxRepositoryImpl
import no.fenrivex.nmpmessaging.data.MessagingDatabase
import no.fenrivex.nmpmessaging.data.draft.DefaultMessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Context, the "gw" Retrofit, userInfoProvider, tooltipStorage and
 * shouldShowMessagingProfileTooltip are requested with get() but not declared in this module, so
 * another loaded module must provide them or resolution fails.
 */
val chatModule = module {

    // Retrofit.create builds a proxy from the interface's annotations, and declaring it as single
    // means that proxy is built only once.
    single<MessagingService> {
        get<Retrofit>(named("gw")).create(MessagingService::class.java)
    }

    single<MessagingInboxService> {
        get<Retrofit>(named("gw")).create(MessagingInboxService::class.java)
    }

    single<MessagingConversationService> {
        get<Retrofit>(named("gw")).create(MessagingConversationService::class.java)
    }

    single<MessagingUploadService> {
        get<Retrofit>(named("gw")).create(MessagingUploadService::class.java)
    }

    // Both constructor arguments are resolved by type, and as a single every consumer shares this
    // one manager's state.
    single<MessagingUnreadCounterManager> {
        MessagingUnreadCounterManager(get(), get())
    }

    factory<InboxRepository> {
        InboxRepositoryImpl(get())
    }

    // The bind lets callers ask for either the implementation or the ConversationRepository
    // interface, and each request gets a fresh instance.
    factory<ConversationRepositoryImpl> { ConversationRepositoryImpl(get(), get()) }.bind(ConversationRepository::class)

    factory<DefaultMessageDraftDataSource> { DefaultMessageDraftDataSource(get()) }.bind(MessageDraftDataSource::class)

    // Each DAO request goes through the single database, so it does not open a new database.
    factory<MessageDraftDao> { get<MessagingDatabase>().messageDraftDao() }.bind(MessageDraftDao::class)

    single<MessagingDatabase> { MessagingDatabase.createDatabase(get<Context>()) }.bind(MessagingDatabase::class)

    factory<ChatNavigationHelper> {
        ChatNavigationHelperImpl()
    }

    factory<TrackingRepo> { TrackingRepoImpl(get()) }

    // The lambda reads LocalisationUtils.locale on every call instead of capturing it once, so
    // later calls see a changed locale.
    factory<LocaleProvider> { LocaleProvider { LocalisationUtils.locale } }.bind(LocaleProvider::class)

    // The base address is chosen each time a view model is built: PRODUCTION gets the production
    // host, and any other environment gets the development host.
    factory<InboxViewModel> {
        InboxViewModel(
            conversationRepository = get(),
            messagingService = get(),
            userInfoProvider = get(),
            trackingRepo = get(),
            baseUrl = if (AppEnvironment.environment == AppEnvironment.PRODUCTION)
                "https://api.marketplace.example/" else
                "https://dev.api.marketplace.example/",
            localeProvider = get()
        )
    }

    // params.get() takes the title from parameters passed at injection, for example
    // parametersOf(title), and resolution fails without it.
    factory<ConversationGroupViewModel> { params ->
        ConversationGroupViewModel(
            conversationRepository = get(),
            messagingService = get(),
            userInfoProvider = get(),
            trackingRepo = get(),
            title = params.get(),
            baseUrl = if (AppEnvironment.environment == AppEnvironment.PRODUCTION)
                "https://api.marketplace.example/" else
                "https://dev.api.marketplace.example/",
            localeProvider = get()
        )
    }

    // conversationArgs likewise must be passed as an injection parameter.
    factory<ConversationViewModel> { params ->
        ConversationViewModel(
            messagingConversationRepository = get(),
            messagingService = get(),
            messagingUpload = get(),
            trackingRepo = get(),
            userInfoProvider = get(),
            conversationArgs = params.get(),
            tooltipStorage = get(),
            shouldShowMessagingProfileTooltip = get(),
            baseUrl = if (AppEnvironment.environment == AppEnvironment.PRODUCTION)
                "https://api.marketplace.example/" else
                "https://dev.api.marketplace.example/",
            localeProvider = get(),
        )
    }
}
