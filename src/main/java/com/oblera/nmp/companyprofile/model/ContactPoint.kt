package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A way to reach a contact: label is shown when set, value is dialled, mailed or opened.
 */
data class ContactPoint(
    @field:JsonProperty("label")
    val label: String? = null,
    @field:JsonProperty("value")
    val value: String = "",
    @field:JsonProperty("type")
    val type: ContactType = ContactType.PHONE,
)
