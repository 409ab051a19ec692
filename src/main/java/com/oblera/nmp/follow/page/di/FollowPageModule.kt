/*
 * Registers the follow page in Koin. The reducer and event processor are factories, so each
 * resolution builds a new instance, and the view model gets its constructor arguments from this
 * graph.
 */
package com.oblera.nmp.follow.page.di

import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.page.FollowPageEventProcessor
import com.oblera.nmp.follow.page.FollowPageEventProcessorImpl
import com.oblera.nmp.follow.page.FollowPageViewModel
import com.oblera.nmp.follow.page.ui.FollowPageReducer
import com.oblera.nmp.follow.page.ui.FollowPageReducerImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("unused")
public val followPageModule: Module =
    module {
        factoryOf(::FollowPageReducerImpl) bind FollowPageReducer::class
        // Koin's get fails at resolution time if no FollowRepository is registered.
        factory { FollowPageEventProcessorImpl(get<FollowRepository>()) } bind FollowPageEventProcessor::class
        viewModelOf(::FollowPageViewModel)
    }
