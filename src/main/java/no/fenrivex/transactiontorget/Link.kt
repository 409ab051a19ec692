/*
 * Pairs a required tag with a required link string, both bound from JSON.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class Link(@JsonProperty("tag")
                val tag: String,
                @JsonProperty("link")
                val link: String)
