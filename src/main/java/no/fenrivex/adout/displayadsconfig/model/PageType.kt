/*
 * Page kinds sent as page_type in config requests, written in lowercase.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class PageType {
  @JsonProperty("front")
  FRONT,
  @JsonProperty("section")
  SECTION,
  @JsonProperty("result")
  RESULT,
  @JsonProperty("object")
  OBJECT,
}
