/*
 * Registers the job apply form's objects with Koin: one Retrofit service and one repository shared
 * for the app's lifetime, a fresh instance of each use case on every request, and a view model
 * scoped to its owner. Resolution runs from the service down through the repository and use cases
 * to JobApplyViewModel.
 */
package no.fenrivex.jobapply

import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.JobApplyService
import no.fenrivex.jobapply.usecases.GetAiApplicationLetterUseCase
import no.fenrivex.jobapply.usecases.GetAllAdInfoUseCase
import no.fenrivex.jobapply.usecases.GetCheckUploadedFilesExistenceUseCase
import no.fenrivex.jobapply.usecases.GetJobProfileGeneratedCVUseCase
import no.fenrivex.jobapply.usecases.GetJobProfileUploadedCVUseCase
import no.fenrivex.jobapply.usecases.GetRecommendationsUseCase
import no.fenrivex.jobapply.usecases.GetUploadUrlUseCase
import no.fenrivex.jobapply.usecases.JobApplyUseCases
import no.fenrivex.jobapply.usecases.PostFeedbackUseCase
import no.fenrivex.jobapply.usecases.PostJobApplyApplicationUseCase
import no.fenrivex.jobapply.usecases.PostSaveDraftUseCase
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * The job apply form: its gateway service, repository, use cases and view model. The item pages
 * also get GetAllAdInfoUseCase from here.
 */
val jobApplyModule = module {
    // Needs a Retrofit bound under the qualifier "gw"; Koin fails when this single is first
    // resolved if none is declared. The service is created once and reused by the repository.
    single { get<Retrofit>(named("gw")).create(JobApplyService::class.java) }
    singleOf(::JobApplyRepository)
    // factoryOf builds a new use case on each injection, resolving its constructor parameters by
    // type from this graph.
    factoryOf(::PostJobApplyApplicationUseCase)
    factoryOf(::GetUploadUrlUseCase)
    factoryOf(::GetAllAdInfoUseCase)
    factoryOf(::GetCheckUploadedFilesExistenceUseCase)
    factoryOf(::GetJobProfileUploadedCVUseCase)
    factoryOf(::GetJobProfileGeneratedCVUseCase)
    // Declared by hand instead of factoryOf; both arguments are resolved by type at creation.
    factory { PostSaveDraftUseCase(get(), get()) }
    factoryOf(::GetRecommendationsUseCase)
    factoryOf(::PostFeedbackUseCase)
    factoryOf(::GetAiApplicationLetterUseCase)
    // JobApplyUseCases receives fresh use case instances each time it is built.
    factoryOf(::JobApplyUseCases)
    // viewModelOf ties the view model's lifetime to its ViewModelStoreOwner.
    viewModelOf(::JobApplyViewModel)
}
