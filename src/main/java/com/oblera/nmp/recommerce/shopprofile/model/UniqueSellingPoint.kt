/*
 * One selling point of a shop. A missing id becomes ShopProfileUspId.Unknown, and a missing name
 * or description becomes null.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UniqueSellingPoint(
    @field:JsonProperty("id") val id: ShopProfileUspId = ShopProfileUspId.Unknown,
    @field:JsonProperty("name") val name: String? = null,
    @field:JsonProperty("description") val description: String? = null,
)
