/*
 * Page kind for a config request, written as its lowercase name. AppNexusConfigRequest defaults it
 * to RESULT.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

enum class PageRequestType {
    @JsonProperty("front") FRONT,
    @JsonProperty("section") SECTION,
    @JsonProperty("result") RESULT,
    @JsonProperty("object") OBJECT
}
