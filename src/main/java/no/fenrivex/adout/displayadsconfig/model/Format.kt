/*
 * Display ad formats as they are named in the config JSON.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Supported display ads formats.
 */
enum class Format {
  @JsonProperty("banner")
  BANNER,
  @JsonProperty("native")
  NATIVE,
  @JsonProperty("video")
  VIDEO,
  /**
   * Fallback for unrecognized format strings, but only if the mapper enables enum default values.
   */
  @JsonEnumDefaultValue
  UNKNOWN
}
