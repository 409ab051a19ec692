/*
 * Jackson-mapped paragraph with an optional heading and a required body, read from the JSON key
 * "body" into content.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ProductInfoParagraph(@JsonProperty("heading")
                                val heading: String?,
                                @JsonProperty("body")
                                val content: String) : Serializable
