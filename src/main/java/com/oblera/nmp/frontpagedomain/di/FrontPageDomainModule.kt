/*
 * Registers the use case with Koin as a factory, so each injection builds a new instance with its
 * argument resolved by get().
 */
package com.oblera.nmp.frontpagedomain.di

import com.oblera.nmp.frontpagedomain.usecases.GetMarketGridUseCase
import org.koin.dsl.module

val frontPageDomainModule = module {
    factory { GetMarketGridUseCase(get()) }
}
