package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either

import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The gateway's job smart search: one user message with the conversation so far, answered with
 * ads and the model's reply.
 */
interface JobSmartSearchApiService {
    @POST("job-smart-search")
    suspend fun postSmartSearchInput(@Body input: JobSmartSearchInputModel): Either<Throwable, JobSmartSearchResponse>
}
