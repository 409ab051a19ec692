/*
 * Groups a brand profile's colors, logo, button, agent contact and questions with an optional
 * BrandProfileBoxModel into one immutable value that Jackson maps field by field.
 */
package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The nested box uses the JSON key profileModel rather than its property name, and it stays null
 * unless it is given.
 */
data class BrandProfileModel(
    @field:JsonProperty("adId")
    val adId: Long = -1,
    @field:JsonProperty("logoUrl")
    val logoUrl: String = "",
    @field:JsonProperty("logoBackgroundColor")
    val logoBackgroundColor: String = "",
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("button")
    val button: ButtonModel = ButtonModel(),
    @field:JsonProperty("agent")
    val agent: ContactModel = ContactModel(),
    @field:JsonProperty("questions")
    val questions: List<QuestionModel> = emptyList(),
    @field:JsonProperty("profileModel")
    val brandProfileBoxModel: BrandProfileBoxModel? = null
)
