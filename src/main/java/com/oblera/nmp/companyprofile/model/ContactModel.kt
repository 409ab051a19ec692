package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A contact person of the company, with the ways to reach them.
 */
data class ContactModel(
    @field:JsonProperty("name")
    val name: String? = null,
    @field:JsonProperty("title")
    val title: String? = null,
    @field:JsonProperty("image")
    val image: String? = null,
    @field:JsonProperty("email")
    val email: String = "",
    @field:JsonProperty("phone")
    val phone: List<String> = emptyList(),
    @field:JsonProperty("contactPoints")
    val contactPoints: List<ContactPoint> = emptyList(),
    @field:JsonProperty("agency")
    val agency: String = "",
)
