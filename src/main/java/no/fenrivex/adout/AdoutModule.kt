/*
 * Declares the ad dependencies as a Koin module whose singletons are built lazily on first
 * request, since createdAtStart is false. Three HTTP service interfaces share the Retrofit
 * instance named "gw", and Xandr user IDs go to the SDK's global settings.
 */
package no.fenrivex.adout

import com.appnexus.opensdk.ANUserId
import com.appnexus.opensdk.SDKSettings
import no.fenrivex.adout.banners.XandrPpidsHandler
import no.fenrivex.adout.banners.XandrSourceFactory
import no.fenrivex.adout.contentmarketing.ContentMarketingPulseTracking
import no.fenrivex.adout.contentmarketing.services.ContentMarketingService
import no.fenrivex.adout.displayadsconfig.DisplayAdsConfigService
import no.fenrivex.adout.displayadsconfig.GlimrManager
import no.fenrivex.adout.searchclassifier.SearchQueryClassifierService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val adOutModule =
    module(createdAtStart = false) {
        // Koin throws at first resolution if no Retrofit is bound under "gw".
        single { get<Retrofit>(named("gw")).create(SearchQueryClassifierService::class.java) }
        single { get<Retrofit>(named("gw")).create(DisplayAdsConfigService::class.java) }
        single { get<Retrofit>(named("gw")).create(ContentMarketingService::class.java) }
        singleOf(::GlimrManager)

        // Every handler instance writes to the same process-wide SDKSettings.
        factory<XandrPpidsHandler> {
            object : XandrPpidsHandler {
                override fun setIds(userIds: List<ANUserId>) {
                    SDKSettings.setUserIds(userIds)
                }
            }
        }

        // Each injection gets a new instance, with constructor arguments resolved from this
        // container.
        factoryOf(::ContentMarketingPulseTracking)
        factoryOf(::XandrSourceFactory)
    }
