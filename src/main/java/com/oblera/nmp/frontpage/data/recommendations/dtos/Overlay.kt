/*
 * Groups two optional overlay variants, p4p and cms, and either one or both may be null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Overlay(
        @JsonProperty("p4p")
        val p4p: P4p? = null,

        @JsonProperty("cms")
        val cms: CMS? = null
) : Serializable
