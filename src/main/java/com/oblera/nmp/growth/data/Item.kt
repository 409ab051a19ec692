package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An item in the trending list: its rank, its name, how its rank moved and the action to list one.
 */
data class Item(
    @JsonProperty("index") val index: Int,
    @JsonProperty("name") val name: String,
    @JsonProperty("rankChangeIndicator") val rankChangeIndicator: RankChangeIndicator?,
    @JsonProperty("action") val action: Action,
) {
    enum class RankChangeIndicator {
        UP,
        DOWN,

        @JsonEnumDefaultValue
        UNCHANGED,
    }
}
