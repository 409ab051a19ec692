package no.fenrivex.searchdata

import no.fenrivex.android.AppEnvironment
import no.fenrivex.searchdata.marketfilter.MarketCache
import no.fenrivex.searchdata.marketfilter.MarketService
import no.ralrizo.search.Brand
import no.ralrizo.search.quest.SearchQuestClient
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The gateway routes requests carrying this header to search-quest. */
private const val SEARCH_QUEST_GW_SERVICE = "SEARCH-QUEST"

/**
 * Search-quest and the data around searches: the client, the service and repository over it, and
 * the sibling markets of a search.
 */
val searchDataModule = module {
    single {
        val client = (getOrNull<OkHttpClient>()?.newBuilder() ?: OkHttpClient.Builder())
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("FINN-GW-SERVICE", SEARCH_QUEST_GW_SERVICE).build())
            }
            .build()
        SearchQuestClient(
            searchQuestBaseUrl = AppEnvironment.gwServer.let { if (it.endsWith("/")) it else "$it/" },
            client = client,
            brand = Brand.FINN,
        )
    }
    single { SearchQuestService(get()) }
    single<SearchQuestRepository> { SearchQuestRepositoryImpl(get()) }
    single { get<Retrofit>(named("gw")).create(MarketService::class.java) }
    single { MarketCache(get(), get()) }
}
