/*
 * Models an article read by Jackson: the link and media are required, and the heading and ingress
 * default to empty text.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class Article(
    @JsonProperty(value = "link")
    val link: Link,
    @JsonProperty(value = "ingress")
    val ingress: String = "",
    @JsonProperty(value = "media")
    val media: Media,
    @JsonProperty(value = "heading")
    val heading: String = "",
)
