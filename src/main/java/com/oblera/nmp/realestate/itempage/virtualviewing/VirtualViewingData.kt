/*
 * Jackson-bound virtual-viewing link from JSON "value", with a "login-required" flag defaulting to
 * false.
 */
package com.oblera.nmp.realestate.itempage.virtualviewing

import com.fasterxml.jackson.annotation.JsonProperty

data class VirtualViewingData(
    @field:JsonProperty("value") val url: String,
    @field:JsonProperty("login-required") val isLoginRequired: Boolean = false
) {
    companion object {
        const val CELL_NAME = "virtual-viewing"
    }
}
