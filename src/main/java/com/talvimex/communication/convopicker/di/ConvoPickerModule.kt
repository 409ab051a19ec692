/*
 * Koin module for the buyer picker that registers the view model, a new
 * DefaultGetConversationsForAd per request bound to GetConversationsForAd, and a single
 * MessagingInboxService.
 */
package com.talvimex.communication.convopicker.di

import com.talvimex.communication.convopicker.data.DefaultGetConversationsForAd
import com.talvimex.communication.convopicker.data.GetConversationsForAd
import com.talvimex.communication.convopicker.ui.PickBuyerViewModel
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val convoPickerModule = module {
    viewModelOf(::PickBuyerViewModel)

    // ReviewRunwayService and SpidInfo are not declared here, so another loaded module must
    // provide them.
    factoryOf(::DefaultGetConversationsForAd) bind GetConversationsForAd::class

    // Needs a Retrofit registered under the "gw" qualifier; the service is created once, on first
    // request.
    single<MessagingInboxService> { get<Retrofit>(named("gw")).create<MessagingInboxService>(MessagingInboxService::class.java) }
}
