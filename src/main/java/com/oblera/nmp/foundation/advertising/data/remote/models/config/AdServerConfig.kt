package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Page-wide settings of each ad server.
 */
data class AdServerConfig(
    @field:JsonProperty("gam")
    val gam: GamConfig? = null,
    @field:JsonProperty("adn")
    val adn: AdnConfig? = null,
)
