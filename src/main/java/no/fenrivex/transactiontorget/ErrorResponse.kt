package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import retrofit2.HttpException

/**
 * The error body of a failed transaction call: the HTTP status and the server's sub-error code,
 * which tells the cases the screens handle apart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorResponse(
    @JsonProperty("httpStatusCode") val httpStatusCode: Int? = null,
    @JsonProperty("subErrorCode") val subErrorCode: Int? = null,
    @JsonProperty("message") val message: String? = null,
) {
    enum class ErrorCode(val value: Int) {
        AD_IS_SOLD(1),
        INVALID_PHONE_NUMBER(2),
        ADDRESS_NOT_SUPPORTED_BY_PROVIDER(3),
    }
}

private val errorResponseReader = ObjectMapper()
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .readerFor(ErrorResponse::class.java)

/**
 * Reads the error body of exception; the HTTP status fills in when the body has none. Null when
 * there is no exception or its body can't be read.
 */
fun getErrorResponse(exception: HttpException?): ErrorResponse? {
    exception ?: return null
    return try {
        val body = exception.response()?.errorBody()?.string()
        val parsed: ErrorResponse? = if (body.isNullOrBlank()) null else errorResponseReader.readValue(body)
        (parsed ?: ErrorResponse()).let { it.copy(httpStatusCode = it.httpStatusCode ?: exception.code()) }
    } catch (e: Exception) {
        ErrorResponse(httpStatusCode = exception.code())
    }
}

val HttpException.errorResponse: ErrorResponse?
    @JvmName("errorResponseOf") get() = getErrorResponse(this)
