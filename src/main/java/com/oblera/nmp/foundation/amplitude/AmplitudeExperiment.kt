/*
 * Names the experiments the app knows, each tied by @JsonProperty to the string used in serialized
 * data. When Jackson's read-unknown-enum-values-using-default-value feature is on, an unrecognized
 * string becomes UNKNOWN instead of failing.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class AmplitudeExperiment {
    @JsonProperty("recom-2024-05-ship-it-shield-payload-v3")
    RECOM_SHIP_IT_SHIELD_PAYLOAD,
    @JsonProperty("recom-2024-05-sticky-fiks-ferdig-button-android")
    RECOM_STICKY_FIKS_FERDIG_BUTTON,
    @JsonProperty("recom-bet-2024-11-brand-ads")
    RECOM_BET_BRAND_ADS,
    @JsonProperty("recom-bet-2024-10-color-ads")
    RECOM_BET_COLOR_ADS,
    @JsonProperty("recom-2024-08-upsale-visibility-products2")
    RECOMMERCE_UPSALE_VISIBILITY_PRODUCTS,
    @JsonProperty("recom-explore-objectpage-redesign")
    RECOM_EXPLORE_OBJECTPAGE_REDESIGN,
    @JsonProperty("recom-discovery-explore")
    RECOM_DISCOVERY_EXPLORE,
    @JsonProperty("recom-pro-item-page-sticky-cta")
    RECOM_PRO_ITEM_PAGE_STICKY_CTA,
    @JsonProperty("recom-transaction-buy-now-opt-in")
    RECOM_TRANSACTION_BUY_NOW_OPT_IN,
    @JsonEnumDefaultValue
    UNKNOWN,
    ;

    companion object {
        /**
         * Returns every entry in declaration order except UNKNOWN.
         */
        fun experiments() = entries.filter { it != UNKNOWN }
    }
}
