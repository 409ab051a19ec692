package com.oblera.nmp.growth

import com.oblera.nmp.growth.api.RewardCenterService
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.repositories.RewardCenterRepositoryImpl
import com.oblera.nmp.growth.rewardscenter.RewardsCenterViewModel
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsViewModel

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences

import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

import retrofit2.Retrofit

val rewardsModule: Module = module(false) {
    factory {
        RewardsCenterViewModel(
            repository = get<RewardCenterRepository>(),
            tracker = get<PulseTrackerHelper>(),
            userPreferences = get<UserPreferences>()
        )
    }
    // Each ChallengeDetailsViewModel needs a String id passed as a definition parameter. Resolving
    // it without one throws DefinitionParameterException instead of building a model with no id.
    factory { params ->
        ChallengeDetailsViewModel(
            repository = get<RewardCenterRepository>(),
            id = params.getOrNull<String>() ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'"),
            tracker = get<PulseTrackerHelper>()
        )
    }

    single<RewardCenterService> {
        // Built from the Retrofit registered under the "gw" qualifier, so that instance must be
        // resolvable when this single is first requested.
        get<Retrofit>(named("gw")).create(RewardCenterService::class.java)
    }

    single<RewardCenterRepository> { RewardCenterRepositoryImpl(get<RewardCenterService>()) }
}
