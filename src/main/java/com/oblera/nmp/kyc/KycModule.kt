package com.oblera.nmp.kyc

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val kycModule = module {
    // Shared by the steps of know_your_customer_graph through koinNavGraphViewModel.
    viewModel { KycViewModel(get()) }
}
