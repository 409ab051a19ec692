/*
 * Wires the suggestions feature into Koin: the service and repository are singletons, while each
 * injection builds a new use case, and each layer receives the one below it through get().
 */
package no.fenrivex.suggestions.koin

import no.fenrivex.suggestions.repository.SuggestionsRepository
import no.fenrivex.suggestions.repository.SuggestionsRepositoryImpl
import no.fenrivex.suggestions.repository.api.SuggestionsService
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.suggestions.usecase.SuggestionsUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val suggestionsModule = module {
    // The service itself is unqualified; only the gateway Retrofit instance is looked up by "gw".
    single<SuggestionsService> {
        // This needs a Retrofit registered under the "gw" qualifier, or resolution fails the first
        // time the service is requested.
        get<Retrofit>(qualifier = named("gw")).create(
            SuggestionsService::class.java
        )
    }
    single<SuggestionsRepository> { SuggestionsRepositoryImpl(get()) }
    factory<SuggestionsUseCase> { SuggestionsUseCaseImpl(get()) }
}
