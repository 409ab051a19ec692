/*
 * Lists the experiment variants an assignment can name, mapped from their serialized strings. An
 * unrecognized string falls back to UNKNOWN when Jackson's default-value feature is enabled.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class ExperimentVariant {
    /**
     * The Kotlin name differs from the serialized value, which is "treatment".
     */
    @JsonProperty("treatment")
    CHALLENGER,
    @JsonProperty("control")
    CONTROL,
    @JsonProperty("seller-and-brand-ads")
    BRAND_VARIANT_SELLER_AND_BRAND,
    @JsonProperty("only-brand-ads")
    BRAND_VARIANT_ONLY_BRAND,
    @JsonProperty("only-color-ads")
    COLOR_VARIANT_ONLY_COLOR,
    /**
     * The two colour-and-seller constants map two different word orders, so both strings are
     * accepted.
     */
    @JsonProperty("seller-and-color-ads")
    COLOR_VARIANT_COLOR_AND_SELLER,
    @JsonProperty("color-and-seller-ads")
    COLOR_VARIANT_SELLER_AND_COLOR,
    @JsonProperty("buy-now-opt-in-version-b")
    BUY_NOW_OPT_IN_VERSION_B,
    @JsonProperty("buy-now-opt-in-version-c")
    BUY_NOW_OPT_IN_VERSION_C,
    @JsonEnumDefaultValue
    UNKNOWN,
}
