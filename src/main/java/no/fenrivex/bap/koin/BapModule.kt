package no.fenrivex.bap.koin

import no.fenrivex.android.Flavor
import no.fenrivex.bap.usecase.RecommerceUseCase
import no.fenrivex.bap.usecase.RecommerceUseCaseImpl
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import org.koin.dsl.bind
import org.koin.dsl.module

val bapModule = module {
    factory { UserVisibilityUseCase(get(), get()) }
    factory<RecommerceUseCase> {
        // Used as a value, this when must cover every Flavor, so adding a Flavor requires a branch
        // here.
        when (Flavor.map(value = "finn")) {
            // The fullest use case: it also reads legacy BAP ads (with their old breadcrumbs),
            // finance links, suggestions and the redesign experiments.
            Flavor.FINN -> no.fenrivex.bap.usecase.recommerce.RecommerceUseCaseImpl(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
            Flavor.TORI, Flavor.DBA, Flavor.BLOCKET -> RecommerceUseCaseImpl(get(), get(), get(), get(), get())
        }
    } bind RecommerceUseCase::class
}
