/*
 * Binds each membership code found in JSON to the enum constant of the same name through Jackson.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class Memberships {
    @JsonProperty("NBF_CAR")
    NBF_CAR,
    @JsonProperty("NBF_BUS")
    NBF_BUS,
    @JsonProperty("NBF_VAN")
    NBF_VAN,
    @JsonProperty("NCB_MOBILE_HOME")
    NCB_MOBILE_HOME,
    @JsonProperty("NCB_CARAVAN")
    NCB_CARAVAN,
    @JsonProperty("TILF_TRACTOR")
    TILF_TRACTOR,
    @JsonProperty("TILF_THRESHING_MACHINE")
    TILF_THRESHING_MACHINE,
    @JsonProperty("TILF_AGRICULTURAL_TOOLS")
    TILF_AGRICULTURAL_TOOLS,
    @JsonProperty("NORBOAT_BOAT")
    NORBOAT_BOAT,
    @JsonProperty("NMCF_MC")
    NMCF_MC,
    @JsonProperty("BRUKTBILGRUPPEN_CAR")
    BRUKTBILGRUPPEN_CAR,
    @JsonProperty("MOBILITY_POOL_CAR")
    MOBILITY_POOL_CAR,
    /**
     * Any string matching none of the codes above deserializes to UNKNOWN, provided the mapper has
     * Jackson's read-unknown-enum-values-using-default-value feature enabled.
     */
    @JsonEnumDefaultValue
    UNKNOWN
}
