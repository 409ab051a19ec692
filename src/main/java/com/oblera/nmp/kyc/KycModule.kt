package com.oblera.nmp.kyc

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val kycModule = module {
    // Shared by the steps of know_your_customer_graph through koinNavGraphViewModel.
    viewModel { KycViewModel(get(), get<Retrofit>(named("gw")).create(KycService::class.java)) }
}
