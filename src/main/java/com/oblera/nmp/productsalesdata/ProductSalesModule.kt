/*
 * Registers one shared service instance in Koin, built from the Retrofit bound under gw.
 */
package com.oblera.nmp.productsalesdata

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val productSalesModule = module {
    single<PolePositionPromotedAdService> {
        get<Retrofit>(named("gw")).create(PolePositionPromotedAdService::class.java)
    }
}
