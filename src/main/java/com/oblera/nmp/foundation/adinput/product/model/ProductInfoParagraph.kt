/*
 * Holds one paragraph of a product description, with an optional heading and the text read from
 * the JSON key "body".
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ProductInfoParagraph(
        @JsonProperty("heading")
        val heading: String?,
        @JsonProperty("body")
        val content: String
) : Serializable
