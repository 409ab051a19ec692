package com.oblera.nmp.mobility.adinput.smidig.consent

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInType

/**
 * The ad that the Smidig consent flow runs for, and the path the flow was started from.
 */
@Parcelize
data class SmidigArgs(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("adType") val adType: AdInType,
    @JsonProperty("adRevision") val adRevision: Long,
    @JsonProperty("smidigPath") val smidigPath: String,
) : Parcelable
