/*
 * Converts the three recommendations error results into their orchestrated-content counterparts,
 * passing along the error text, HTTP code or exception. Any other result type is logged as an
 * exception and collapsed into a generic error.
 */
package com.oblera.nmp.frontpage.domain.usecases.contentorchestration

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

class MapRecommendationsErrorsResultsUsecase(
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * Each matched case maps one-to-one onto the corresponding orchestrated-content error. Any
     * unmatched input is reported through the logger rather than thrown, so the caller still gets
     * a result.
     */
    @Suppress("ComplexMethod", "MaxLineLength")
    fun execute(recommendations: RecommendationsResult): OrchestratedContentResult =
        when (recommendations) {
            is RecommendationsGenericError -> OrchestratedContentGenericError(recommendations.error)
            is RecommendationsHttpError -> OrchestratedContentHttpError(recommendations.errorCode)
            is RecommendationsIoError -> OrchestratedContentIoError(recommendations.exception)
            else -> {
                // The exception is only built to be logged, not thrown. Its message carries the
                // runtime class's simple name so the unmatched type can be identified in the log.
                val exception = Exception("MapRecommendationsErrorsResultsUsecase::execute:: unexpected unhandled RecommendationsResult Error response found: ${recommendations.javaClass.simpleName}")
                nmpLogWrapper.e("OrchestratedContentsInteractor", exception)
                // Callers receive only the fixed text "error"; the detail lives solely in the
                // logged exception.
                OrchestratedContentGenericError("error")
            }
        }
}
