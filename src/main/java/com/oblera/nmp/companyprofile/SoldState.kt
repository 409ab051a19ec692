/*
 * Holds the content of a sold-state screen: a heading, two colour strings that default to empty, a
 * profile box, a list of questions and a button, all mapped from JSON by field name.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class SoldState(
    @field:JsonProperty("heading")
    val heading: Heading,
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("textColor")
    val textColor: String = "",
    @field:JsonProperty("profileBox")
    val profileBox: ProfileBox,
    @field:JsonProperty("questions")
    val questions: List<Question>,
    @field:JsonProperty("ctaButton")
    val ctaButton: Button,
)
