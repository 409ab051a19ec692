package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ad server a tracked placement was served by.
 */
enum class AdServer {
    @JsonProperty("gam") GAM,
    @JsonProperty("adn") ADN,
}
