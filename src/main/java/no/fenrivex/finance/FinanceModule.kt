/*
 * Koin singleton of FinanceService, built from the "gw"-named Retrofit.
 */
package no.fenrivex.finance

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val financeModule = module {
    single { get<Retrofit>(named("gw")).create(FinanceService::class.java) }
}
