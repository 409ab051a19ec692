package no.fenrivex.android.clientmessage.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What a message from the backend is about; types this app does not know read as UNKNOWN and
 * are not shown.
 */
enum class ClientMessageType {
    @JsonProperty("REQUIRES_UPDATE")
    REQUIRES_UPDATE,

    @JsonProperty("INFO")
    INFO,

    @JsonEnumDefaultValue
    UNKNOWN,
}
