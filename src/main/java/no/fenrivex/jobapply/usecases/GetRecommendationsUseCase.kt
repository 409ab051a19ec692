package no.fenrivex.jobapply.usecases

import no.fenrivex.jobapply.data.JobApplyRepository

/**
 * Recommendations after applying; held in JobApplyUseCases with the other use cases.
 */
class GetRecommendationsUseCase(private val repository: JobApplyRepository)
