package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Labels drawn over an item's image; each one is optional.
 */
data class Overlay(
    @JsonProperty("p4p")
    val p4p: P4p? = null,
    @JsonProperty("cms")
    val cms: CMS? = null,
    @JsonProperty("deadline")
    val deadline: Deadline? = null,
    @JsonProperty("easyApply")
    val easyApply: EasyApply? = null,
) : Serializable
