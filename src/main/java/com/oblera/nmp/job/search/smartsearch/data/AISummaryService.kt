package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either

import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryResponse

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The gateway's AI summary of a job ad.
 */
interface AISummaryService {
    @GET("job-ai-summary/{adId}")
    suspend fun generateAISummary(@Path("adId") adId: String): Either<Throwable, AISummaryResponse>
}
