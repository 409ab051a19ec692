/*
 * Jackson builds this result from an ad's JSON: id, type, etag, URLs, field values, metadata,
 * locked fields and dynamic values, with empty defaults declared for collections.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

class AdInputResult @JsonCreator constructor(
  @JsonProperty("id") val adId: Long,
  @JsonProperty("ad-type") val adType: AdInType,
  @JsonProperty("etag") val eTag: String,
  @JsonProperty("update-url") val updateUrl: String,
  @JsonProperty("upload-url") val uploadUrl: String,
  @JsonProperty("product-context-url") val productContextUrl: String?,
  @JsonProperty("values") val values: Map<String, Any> = emptyMap(),
  @JsonProperty("meta-data") val metaData: Map<String, Any> = emptyMap(),
  @JsonProperty("locked-fields") val lockedFields: List<LockedField> = emptyList(),
  @JsonProperty("edit-operation") editOperation: String?,
  @JsonProperty("redirect") val redirect: Redirect?,
  @JsonProperty("dynamic-values") val dynamicValues: List<DynamicValue> = emptyList(),
) {
  /**
   * editOperation is a plain constructor parameter that is not stored, so this flag is all that
   * remains of it; it is true only for edit_and_complete.
   */
  val notPublished = editOperation == "edit_and_complete"
}
