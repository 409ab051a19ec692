package com.oblera.nmp.remoteconfig

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the handbrake (the remote kill switch) does to the app.
 */
enum class HandbrakeKind {
    /** The service is down for now. */
    @JsonProperty("unavailable")
    UNAVAILABLE,

    /** This version must be updated. */
    @JsonProperty("update_required")
    UPDATE_REQUIRED,

    /** The app must be closed. */
    @JsonProperty("close_app")
    CLOSE_APP,

    @JsonEnumDefaultValue
    UNKNOWN,
}
