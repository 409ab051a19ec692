package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Style of the label on an external item, as the backend spells it.
 */
enum class ExternalOverlayStyle {
    @JsonProperty("success") SUCCESS,
    @JsonProperty("error") ERROR,
    @JsonProperty("warning") WARNING,
    @JsonProperty("transparent") TRANSPARENT,
    @JsonProperty("disabled") DISABLED,
    @JsonEnumDefaultValue @JsonProperty("default") DEFAULT,
    @JsonProperty("sponsored") SPONSORED,
}
