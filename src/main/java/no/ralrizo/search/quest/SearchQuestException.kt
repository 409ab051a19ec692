/*
 * Carries a decoded ErrorResponse as an exception, using its message and copying its fields onto
 * properties.
 */
package no.ralrizo.search.quest

class SearchQuestException(val error: ErrorResponse) : Exception(error.message) {
    val status = error.status
    val statusCode = error.statusCode
    val statusSeries = error.statusSeries
    val statusReason = error.statusReason
    val parameters = error.parameters
    val headers = error.headers
    val requestUri = error.requestUri
    val uuid = error.uuid
    val type = error.type
    val stackTrace = error.stackTrace
}
