/*
 * Jackson-bound icon whose "desc" and "name" default to empty strings; MarketGridIconConverter
 * matches the name against its icon table.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@SuppressLint("UnknownNull")
internal data class MarketGridIconDto(
        @JsonProperty("desc") val description: String = "",
        @JsonProperty("name") val remoteName: String = ""
                                     )
