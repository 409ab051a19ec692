package no.fenrivex.trust

import no.fenrivex.trust.core.service.PrivateListingService
import no.fenrivex.trust.core.service.ReviewRunwayService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The trust services of the legacy trust screens: the review runway and the private listing of
 * reviews.
 */
val trustModule = module {
    single<ReviewRunwayService> { get<Retrofit>(named("gw")).create(ReviewRunwayService::class.java) }
    single<PrivateListingService> { get<Retrofit>(named("gw")).create(PrivateListingService::class.java) }
}
