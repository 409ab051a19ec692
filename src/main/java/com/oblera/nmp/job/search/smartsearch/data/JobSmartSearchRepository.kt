/*
 * Hands smart search messages to the API service and returns its Either untouched. It keeps no
 * state and maps nothing.
 */
package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either

import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse

/**
 * Sends smart search messages; failures come back as Left.
 */
class JobSmartSearchRepository(private val apiService: JobSmartSearchApiService) {
    /**
     * A Left carries whatever error the service call produced.
     */
    suspend fun postSmartSearchInput(input: JobSmartSearchInputModel): Either<Throwable, JobSmartSearchResponse> =
        apiService.postSmartSearchInput(input)
}
