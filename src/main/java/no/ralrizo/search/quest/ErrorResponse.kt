/*
 * Describes an HTTP error as snake_case JSON, leaving out null fields and ignoring unknown ones
 * when read; message, type and stack trace text come from the private optional Throwable.
 */
package no.ralrizo.search.quest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class ErrorResponse(
    val status: String,
    val statusCode: Int,
    val statusSeries: String,
    val statusReason: String,
    val parameters: String?,
    val headers: List<String>?,
    val requestUri: String,
    val uuid: UUID,
    private val ex: Throwable?,
    val message: String? = ex?.message
) {
    /**
     * With no exception, type is "UNKNOWN" and stackTrace is null, so it is dropped from the
     * output.
     */
    val type: String = ex?.javaClass?.simpleName ?: "UNKNOWN"
    val stackTrace: String? = ex?.stackTraceToString()
}
