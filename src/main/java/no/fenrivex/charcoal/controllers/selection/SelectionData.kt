/*
 * Jackson-annotated value holder implementing SelectionDataInterface. queryParameterData and
 * selectionTitle default to null, so callers and deserialized JSON may omit them.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class SelectionData(
    @JsonProperty override val id: String,
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val title: String,
    @JsonProperty
    override val queryParameterData: QueryParameterData? = null,
    @JsonProperty override val selectionTitle: String? = null
) : SelectionDataInterface
