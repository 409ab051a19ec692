package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Whether an ad is live or a play (test) ad. Unknown values are read as [LIVE].
 */
enum class Mode {
    @JsonEnumDefaultValue
    LIVE,
    PLAY,
}
