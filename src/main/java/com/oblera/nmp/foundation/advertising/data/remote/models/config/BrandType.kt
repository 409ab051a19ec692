/*
 * Brand names as written to JSON, each the lowercase form of its constant.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

enum class BrandType {
    @JsonProperty("finn") FINN,
    @JsonProperty("tori") TORI,
    @JsonProperty("dba") DBA,
    @JsonProperty("blocket") BLOCKET,
}
