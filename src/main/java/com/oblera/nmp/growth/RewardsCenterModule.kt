/*
 * Registers the rewards-center dependencies with Koin. A Retrofit instance qualified "gw" produces
 * the RewardCenterService, which is wrapped in a single RewardCenterRepositoryImpl. The three
 * view-model factories all share that repository. A Retrofit bound to "gw" must be resolvable
 * before the service is first requested.
 */
package com.oblera.nmp.growth

import com.oblera.nmp.growth.api.RewardCenterService
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.repositories.RewardCenterRepositoryImpl
import com.oblera.nmp.growth.rewardscenter.RewardsCenterViewModel
import com.oblera.nmp.growth.rewardscenter.adbump.AdBumpViewModel
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsViewModel

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences

import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

import retrofit2.Retrofit

/**
 * Passing false for createdAtStart means the singles here are built lazily, on first resolution,
 * rather than when Koin starts.
 */
val rewardsModule: Module = module(false) {
    // As a factory, this returns a fresh view model on every resolution and takes no definition
    // parameters.
    factory {
        RewardsCenterViewModel(
            rewardCenterRepository = get<RewardCenterRepository>(),
            pulseTrackerHelper = get<PulseTrackerHelper>(),
            userPreferences = get<UserPreferences>()
        )
    }
    // Each ChallengeDetailsViewModel and AdBumpViewModel needs a String target URL passed as a
    // definition parameter. Resolving
    // it without one throws DefinitionParameterException instead of building a model with no id.
    factory { params ->
        ChallengeDetailsViewModel(
            rewardCenterRepository = get<RewardCenterRepository>(),
            targetUrl = params.getOrNull<String>() ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'"),
            pulseTrackerHelper = get<PulseTrackerHelper>()
        )
    }
    factory { params ->
        AdBumpViewModel(
            rewardCenterRepository = get<RewardCenterRepository>(),
            targetUrl = params.getOrNull<String>() ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'"),
            pulseTrackerHelper = get<PulseTrackerHelper>()
        )
    }

    // Retrofit.create returns a proxy that implements the interface; here it is built once and
    // cached.
    single<RewardCenterService> {
        get<Retrofit>(named("gw")).create(RewardCenterService::class.java)
    }

    // Every view model receives this same repository instance.
    single<RewardCenterRepository> { RewardCenterRepositoryImpl(get<RewardCenterService>()) }
}
