/*
 * Carries a smart search reply as its matched items, the updated history and metadata, none of
 * which is nullable.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class JobSmartSearchResponse (
    @field:JsonProperty("items") val items: List<SmartSearchItem>,
    @field:JsonProperty("history") val history: SmartSearchHistory,
    @field:JsonProperty("meta") val meta: SmartSearchMeta
)
