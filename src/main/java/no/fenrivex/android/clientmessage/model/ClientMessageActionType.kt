package no.fenrivex.android.clientmessage.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class ClientMessageActionType {
    /** Starts the app update. */
    @JsonProperty("UPDATE")
    UPDATE,

    /** Opens the action's url in the browser. */
    @JsonProperty("WEB_LINK")
    WEB_LINK,

    @JsonEnumDefaultValue
    UNKNOWN,
}
