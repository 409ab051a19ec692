/*
 * Wires the messaging feature into Koin: it builds the repositories, the services created from the
 * "gw" Retrofit client, the draft database chain, small function-object adapters and three view
 * models. A view model is built from repositories, which are built from services and the shared
 * database, and Koin resolves that whole chain on each request. Because it is declared as
 * `single`, the unread counter is shared by everyone who asks for it. Factories give a new adapter
 * on every lookup, so values such as the locale or tooltip state are read at call time.
 */
package no.fenrivex.messaging.finnbox

import android.content.Context
import com.oblera.nmp.TooltipStorage
import com.oblera.nmp.TooltipType
import io.reactivex.Single
import java.util.Locale
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.MessageCountProviderImpl
import no.fenrivex.messaging.TipService
import no.fenrivex.messaging.v2.ChatNavigationHelperImpl
import no.fenrivex.messaging.v2.TrackingRepoImpl
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingFeatureToggles
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.ConversationRepositoryImpl
import no.fenrivex.nmpmessaging.data.InboxRepository
import no.fenrivex.nmpmessaging.data.InboxRepositoryImpl
import no.fenrivex.nmpmessaging.data.MessagingDatabase
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.draft.DefaultMessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.tooltip.ShouldShowMessagingProfileTooltip
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import no.fenrivex.transactiontorget.buyerbiddetails.GetAdConversationId
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val messagingModule = module {

    // Declared as `single`, so the notification helper is created once for the whole app.
    single { MessagingNotificationHelper(get(), get(), androidApplication()) }

    factory<GetAdConversationId> {
        object : GetAdConversationId {
            override fun invoke(sellerId: Long, adId: Long): Single<Optional<String>> {
                // Only the first conversation id for the seller and ad is kept. An empty list
                // becomes `Optional.empty()`, and a list such as `["c1","c2"]` yields
                // `Optional.of("c1")`.
                return get<MessagingConversationService>().getConversationIdsForItem(sellerId, adId)
                    .map { Optional.ofNullable(it.firstOrNull()) }
            }
        }
    }

    // This adapter exposes the signed-in user to the messaging layer. It reads through the
    // `SpidInfo` captured when the factory builds it.
    factory<UserInfoProvider> {
        object : UserInfoProvider {
            val spidInfo = get<SpidInfo>()

            /**
             * `flowOf` emits the id once and completes, so collectors get only the value current
             * at collection time.
             */
            override val userIdFlow: Flow<String?>
                get() = flowOf(spidInfo.finnUserId.toString())

            override val userId: String
                get() = spidInfo.finnUserId.toString()

            override fun isLoggedIn(): Boolean = spidInfo.isLoggedIn
            override val authHeader: String
                get() = spidInfo.authenticationHeader.orElse("")
        }
    }

    // Message count provider
    single<MessageCountProvider> { MessageCountProviderImpl(get<MessagingUnreadCounterManager>()) }
    // The counter manager is a single, so the `MessageCountProvider` above and any other user
    // share the same unread state.
    single { MessagingUnreadCounterManager(get<UserInfoProvider>(), get<MessagingService>()) }

    factory<InboxRepository> { InboxRepositoryImpl(get<MessagingConversationService>()) }
    factory<ChatNavigationHelper> { ChatNavigationHelperImpl() }
    factory<TrackingRepo> { TrackingRepoImpl(get<PulseTrackerHelper>()) }

    // All three service interfaces come from the Retrofit instance qualified as "gw" and are
    // created once each.
    single { get<Retrofit>(named("gw")).create(AdsProviderService::class.java) }

    single { get<Retrofit>(named("gw")).create(TipService::class.java) }

    single { get<Retrofit>(named("gw")).create(MessagingUploadService::class.java) }

    // `parameters.get()` supplies a caller-passed argument by type, so this view model must be
    // requested with that parameter. The base URL switches on `AppEnvironment` when the view model
    // is created.
    viewModel { parameters ->

        val conversationVmApiUrl =
            if (AppEnvironment.environment === AppEnvironment.PRODUCTION
            ) "https://api.marketplace.example/" else "https://dev.api.marketplace.example/"

        ConversationGroupViewModel(
            get(),
            get(),
            get(),
            get(),
            conversationVmApiUrl,
            parameters.get(),
            get<LocaleProvider>()
        )
    }

    // Unlike the group view model, this one takes no caller parameters. Every other dependency is
    // resolved positionally from the container.
    viewModel {

        val conversationVmApiUrl =
            if (AppEnvironment.environment === AppEnvironment.PRODUCTION
            ) "https://api.marketplace.example/" else "https://dev.api.marketplace.example/"

        InboxViewModel(
            get(),
            get(),
            get(),
            get(),
            conversationVmApiUrl,
            get<LocaleProvider>()
        )
    }
    // The conversation arguments must be passed when the view model is requested. The named
    // arguments match constructor parameters, so reordering them here is harmless.
    viewModel { params ->
        ConversationViewModel(
            conversationRepository = get(),
            messagingService = get(),
            messagingUploadService = get(),
            trackingRepo = get(),
            userInfoProvider = get(),
            conversationArgs = params.get(),
            tooltipStorage = get(),
            shouldShowMessagingProfileTooltip = get(),
            nmpMessagingApiUrl = if (AppEnvironment.environment === AppEnvironment.PRODUCTION) "https://api.marketplace.example/" else "https://dev.api.marketplace.example/",
            localeProvider = get<LocaleProvider>()
        )
    }

    // The locale is looked up on every `invoke()`, so a change in app locale shows up without
    // rebuilding dependents.
    factory<LocaleProvider> {
        object : LocaleProvider {
            override fun invoke(): Locale {
                return LocalisationUtils.getLocale()
            }
        }
    } bind LocaleProvider::class

    // The repository gets a fresh draft data source, which gets a fresh DAO, and every DAO comes
    // from the single database below.
    factory {
        ConversationRepositoryImpl(
            get(),
            get<MessageDraftDataSource>()
        )
    } bind ConversationRepository::class
    factory {
        DefaultMessageDraftDataSource(get<MessageDraftDao>())
    } bind MessageDraftDataSource::class

    factory {
        get<MessagingDatabase>().messageDraftDao()
    } bind MessageDraftDao::class

    // Only one database instance is created, because several instances over the same file would
    // compete for it.
    single {
        MessagingDatabase.createDatabase(get<Context>())
    } bind MessagingDatabase::class

    factory<ShouldShowMessagingProfileTooltip> {
        object :
            ShouldShowMessagingProfileTooltip {
            /**
             * All three conditions must hold. Because `&&` short-circuits, `TooltipStorage` is
             * resolved only when the build flavor matches. Seen-state is re-read on each call, so
             * the tooltip stops showing once it is marked seen.
             */
            override fun invoke(): Boolean = Flavor.fromBuildConfig() == Flavor.TORI
                    && !get<TooltipStorage>().hasSeenTooltip(TooltipType.MESSAGING_PROFILE)
                    && MessagingFeatureToggles.isProfileEnable
        }
    }

}
