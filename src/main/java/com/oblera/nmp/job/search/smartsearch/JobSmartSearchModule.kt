/*
 * Registers the Koin bindings for smart search. The API service is built from the Retrofit
 * instance qualified "gw", the repository is a single instance built from one resolved dependency,
 * and each view model receives the repository, an AI summary repository and a tracker helper.
 */
package com.oblera.nmp.job.search.smartsearch

import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchApiService
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val jobSmartSearchModule = module {
    viewModel {
        JobSmartSearchViewModel(
            repository = get<JobSmartSearchRepository>(),
            aisummaryRepository = get<AISummaryRepository>(),
            pulseTrackerHelper = get<PulseTrackerHelper>()
        )
    }
    // Koin fails at resolution time if no Retrofit is registered under the "gw" name.
    single<JobSmartSearchApiService> { get<Retrofit>(named("gw")).create(JobSmartSearchApiService::class.java) }
    single { JobSmartSearchRepository(get()) }
}
