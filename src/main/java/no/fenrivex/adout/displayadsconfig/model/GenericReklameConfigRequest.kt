package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request model used to query reklame api.
 */
data class GenericReklameConfigRequest(
  @JsonProperty("device")
  val device: Device,
  @JsonProperty("search_key")
  val searchKey: String,
  @JsonProperty("search_filters")
  val searchFilters: Map<String, String> = emptyMap(),
  @JsonProperty("platform")
  val platform: String = "app_android",
  @JsonProperty("page_type")
  val pageType: PageType = PageType.RESULT,
)
