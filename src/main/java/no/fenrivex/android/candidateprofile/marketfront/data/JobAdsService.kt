package no.fenrivex.android.candidateprofile.marketfront.data

import arrow.core.Either

import retrofit2.http.GET

/**
 * The number of job ads, for the job market front page.
 */
interface JobAdsService {
    @GET("job-market/ads-count")
    suspend fun getJobAdsTotalAmount(): Either<Throwable, JobAdsCount>
}
