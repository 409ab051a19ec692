package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either

import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryResponse

/**
 * Asks for the AI summary of a job ad; failures come back as Left.
 */
class AISummaryRepository(private val aiSummaryService: AISummaryService) {
    suspend fun generateAISummary(adId: String): Either<Throwable, AISummaryResponse> =
        aiSummaryService.generateAISummary(adId)
}
