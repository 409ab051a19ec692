package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How far a placement got: requested from the ad server, loaded, then seen by the user.
 */
enum class PlacementStatus {
    @JsonProperty("ad_requested") AD_REQUESTED,
    @JsonProperty("ad_loaded") AD_LOADED,
    @JsonProperty("ad_viewed") AD_VIEWED,
}
