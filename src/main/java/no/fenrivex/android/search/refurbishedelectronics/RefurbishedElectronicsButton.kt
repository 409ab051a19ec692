/*
 * The label text and target URL of a button, read from JSON.
 */
package no.fenrivex.android.search.refurbishedelectronics

import com.fasterxml.jackson.annotation.JsonProperty

data class RefurbishedElectronicsButton(
    @JsonProperty("text")
    val text: String,
    @JsonProperty("url")
    val url: String,
)
