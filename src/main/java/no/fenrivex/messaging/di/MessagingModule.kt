/*
 * Registers the messaging feature's Koin definitions. Retrofit service proxies all come from the
 * Retrofit qualified "gw", and singletons such as the notification helper, unread counter,
 * database and real-time source live as long as the container. Draft storage chains from the
 * singleton MessagingDatabase to its DAO, a draft data source and ConversationRepositoryImpl, each
 * rebuilt per injection. Real-time messaging runs from a dedicated OkHttp websocket client into
 * one shared data source and repository. View models are factories, and the conversation ones must
 * be given their args as injection parameters.
 */
package no.fenrivex.messaging.di

import android.content.Context

import java.util.Optional
import java.util.concurrent.TimeUnit

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.MessageCountProviderImpl
import no.fenrivex.messaging.notification.MessagingNotificationHelper
import no.fenrivex.messaging.ui.ChatNavigationHelperImpl
import no.fenrivex.messaging.ui.TrackingRepoImpl
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.ConversationRepositoryImpl
import no.fenrivex.nmpmessaging.data.DefaultRealTimeMessagingDataSource
import no.fenrivex.nmpmessaging.data.MessagingDatabase
import no.fenrivex.nmpmessaging.data.RealTimeMessagingDataSource
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepositoryImpl
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.draft.DefaultMessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.eid.DefaultMessagingEidQuarantineRepository
import no.fenrivex.nmpmessaging.data.eid.MessagingEidQuarantineRepository
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import no.fenrivex.transactiontorget.buyerbiddetails.GetAdConversationId

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import org.koin.core.error.DefinitionParameterException
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.ext.getFullName

val messagingModule = module {
    // All five service interfaces are created from the same "gw"-qualified Retrofit; as singles,
    // each proxy is built once, on first request.
    single { get<Retrofit>(named("gw")).create(AdsProviderService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingUploadService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingInboxService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingConversationService::class.java) }
    single {
        MessagingNotificationHelper(
            get(),
            get(),
            get(),
            get()
        )
    }
    factory {
        // Looks up the conversation ids for a user and ad and keeps only the first one; a null or
        // empty id list maps to an empty Optional rather than an error.
        GetAdConversationId { userId: Long, adId: Long ->
            get<MessagingConversationService>().getConversationIdsForItem(userId = userId, itemId = adId).map {
                Optional.ofNullable(
                    it.conversationIds?.firstOrNull()
                )
            }
        }
    }
    // Receives the Koin scope itself, from which the provider resolves SpidInfo once at
    // construction; as a factory, every injection gets a fresh provider.
    factory<UserInfoProvider> { SpidUserInfoProvider(this) }
    single<MessageCountProvider> { MessageCountProviderImpl(get()) }
    single {
        MessagingUnreadCounterManager(
            get(),
            get(),
            get()
        )
    }
    factory<ChatNavigationHelper> { ChatNavigationHelperImpl() }
    factory<TrackingRepo> { TrackingRepoImpl(get()) }
    // Needs a ConversationGroupArgs in the injection parameters, looked up by type; if it is
    // absent, the definition throws a DefinitionParameterException naming the class instead of
    // building a view model without args.
    factory { parameters ->
        ConversationGroupViewModel(
            conversationRepository = get(),
            messagingService = get(),
            userInfoProvider = get(),
            trackingRepo = get(),
            args = parameters.getOrNull(ConversationGroupArgs::class)
                ?: throw DefinitionParameterException(
                    "No value found for type '${ConversationGroupArgs::class.getFullName()}'"
                ),
            messagingMasterDetailManager = get(),
            realTimeMessagingRepository = get(),
        )
    }
    // The seven positional get() calls are each resolved by the type of their constructor
    // parameter; this view model takes no injection parameters.
    factory {
        InboxViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // Same contract as the group view model: a ConversationArgs must be supplied as an injection
    // parameter, or resolution throws.
    factory { params ->
        ConversationViewModel(
            conversationRepository = get(),
            messagingService = get(),
            uploadService = get(),
            trackingRepo = get(),
            userInfoProvider = get(),
            args = params.getOrNull(ConversationArgs::class)
                ?: throw DefinitionParameterException(
                    "No value found for type '${ConversationArgs::class.getFullName()}'"
                ),
            localeProvider = get(),
            realTimeMessagingRepository = get(),
            clearPushMessageUseCase = get(),
            eidQuarantineRepository = get(),
        )
    }
    factory<LocaleProvider> {
        // The lambda calls LocalisationUtils.getLocale() on every use, so a locale change is
        // picked up without re-injecting.
        LocaleProvider { LocalisationUtils.getLocale() }
    }.bind(LocaleProvider::class)
    factory {
        ConversationRepositoryImpl(get(), messageDraftDataSource = get())
    }.bind(ConversationRepository::class)
    factory {
        DefaultMessageDraftDataSource(dao = get())
    }.bind(MessageDraftDataSource::class)
    // Asks the singleton database for its DAO on every injection; the DAO feeds
    // DefaultMessageDraftDataSource, which in turn feeds ConversationRepositoryImpl.
    factory { get<MessagingDatabase>().messageDraftDao() }.bind(MessageDraftDao::class)
    single { MessagingDatabase.createDatabase(get()) }.bind(MessagingDatabase::class)
    // No read timeout, so the long-lived websocket connection stays open
    single(named("websocketClient")) {
        // OkHttp sends a ping every 30 seconds and fails the socket if no pong comes back, so a
        // dead connection is still noticed although reads never time out; connecting gives up
        // after 10 seconds.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
    }
    // Any environment other than PRODUCTION uses the dev host (the backend stand-in's setting, README, comes first). As a single, the URL is fixed at
    // first resolution.
    single {
        // A set nmp.backend value is used as a prefix with gw/ appended, so a value ending in
        // host/ gives host/gw/; without it, only the PRODUCTION environment gets the first host.
        DefaultRealTimeMessagingDataSource(
            hostUrl = System.getProperty("nmp.backend")?.let { "${it}gw/" }
                ?: if (AppEnvironment.environment == AppEnvironment.PRODUCTION) "https://api.classifieds.example/" else "https://dev.api.classifieds.example/",
            userInfoProvider = get(),
            webSocketClient = get(named("websocketClient")),
        )
    }.bind(RealTimeMessagingDataSource::class)
    // A single built on the single data source, so every consumer of RealTimeMessagingRepository
    // shares one connection source.
    single { RealTimeMessagingRepositoryImpl(dataSource = get()) }.bind(RealTimeMessagingRepository::class)
    factory { MessagingMasterDetailManager(get<Context>()) }
    single { DefaultMessagingEidQuarantineRepository(get()) }
        .bind(MessagingEidQuarantineRepository::class)
}
