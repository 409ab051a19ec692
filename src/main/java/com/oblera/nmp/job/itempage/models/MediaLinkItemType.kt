package com.oblera.nmp.job.itempage.models

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The kind of a media link: a video or a virtual viewing. Any other type is UNKNOWN and not shown.
 */
enum class MediaLinkItemType {
    @JsonProperty("video")
    VIDEO,

    @JsonProperty("virtual-viewing")
    VIRTUAL_VIEWING,

    @JsonEnumDefaultValue
    UNKNOWN,
}
