/*
 * Layout type. The values "grid" and "list" also mark the older single-object response format.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

enum class PlacementInstructionType {
    @JsonProperty("grid")
    GRID,

    @JsonProperty("list")
    LIST
}
