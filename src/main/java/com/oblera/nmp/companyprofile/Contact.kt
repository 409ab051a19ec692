/*
 * Holds one contact's details bound by Jackson to fixed JSON keys; the homepage property reads the
 * url key, and omitted values default to null, an empty string or an empty list.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class Contact(
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("image")
    val image: String? = null,
    @JsonProperty("email")
    val email: String = "",
    @JsonProperty("phone")
    val phone: List<String> = emptyList(),
    @JsonProperty("phonesWithLabels")
    val phonesWithLabels: List<PhoneWithLabel> = emptyList(),
    @JsonProperty("url")
    val homepage: String? = null,
)
