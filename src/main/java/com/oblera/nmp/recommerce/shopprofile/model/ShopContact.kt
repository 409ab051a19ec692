/*
 * Jackson-mapped shop contact details; the phone number and email are both optional and default to
 * null.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ShopContact(
    @field:JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @field:JsonProperty("email") val email: String? = null,
)
