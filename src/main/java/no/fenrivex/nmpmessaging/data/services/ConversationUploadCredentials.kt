/*
 * Carries the attachment upload credentials that getUploadCredentials returns, and turns four of
 * them into text/plain form parts.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Unknown JSON fields are skipped, so extra fields in the response do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationUploadCredentials(
    @JsonProperty("jwt") val jwt: String,
    @JsonProperty("contentType") val contentType: String,
    @JsonProperty("accessKeyId") val accessKeyId: String,
    @JsonProperty("objectId") val objectId: String,
    @JsonProperty("path") val path: String,
    @JsonProperty("proxyRequestHmac") val proxyRequestHmac: String,
    @JsonProperty("uploadUrl") val uploadUrl: String
) {
    /**
     * objectId, path and uploadUrl are left out of the parts; each key is a form field name, for
     * example proxyRequestHmac is sent under x-mc-h.
     */
    fun toPartMap(): Map<String, RequestBody> {
        val type = "text/plain".toMediaTypeOrNull()
        return mapOf(
            "x-mc-h" to proxyRequestHmac,
            "AccessKeyId" to accessKeyId,
            "jwt" to jwt,
            "Content-Type" to contentType
        ).mapValues { it.value.toRequestBody(type) }
    }
}
