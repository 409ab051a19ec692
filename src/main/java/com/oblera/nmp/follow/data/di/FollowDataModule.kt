/*
 * Registers the follow data layer with Koin: one shared FollowService built from the Retrofit
 * instance named "gw", and a fresh repository and transformer on each lookup.
 */
package com.oblera.nmp.follow.data.di

import com.oblera.nmp.follow.data.FollowRepositoryImpl
import com.oblera.nmp.follow.data.FollowUserTransformer
import com.oblera.nmp.follow.data.network.FollowService
import com.oblera.nmp.follow.model.FollowRepository
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val followDataModule = module(createdAtStart = false) {
    single { get<Retrofit>(named("gw")).create(FollowService::class.java) }

    // Resolved through FollowRepository, so callers receive this implementation.
    factory { FollowRepositoryImpl(get(), get()) } bind FollowRepository::class
  factory { FollowUserTransformer() }
}
