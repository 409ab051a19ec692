package no.fenrivex.android.candidateprofile.marketfront.data

import arrow.core.Either

/**
 * Asks how many job ads there are; failures come back as Left.
 */
class JobAdsRepository(private val jobAdsService: JobAdsService) {
    suspend fun getJobAdsTotalAmount(): Either<Throwable, JobAdsCount> = jobAdsService.getJobAdsTotalAmount()
}
