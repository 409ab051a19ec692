/*
 * Carries the arguments for opening an object page. The Jackson property names and Serializable
 * let it be stored and restored, and by default there are no event params and the bottom bar is
 * shown.
 */
package com.oblera.nmp.sharedobjectpage

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.urlcommon.MutableFinnUrl

data class ObjectPageArgs(
    @JsonProperty("adId") var adId: Long,
    @JsonProperty("adType") var adType: String? = null,
    @JsonProperty("url") var url: MutableFinnUrl,
    @JsonProperty("eventParams") val eventParams: Map<String, String> = emptyMap(),
    @JsonProperty("showBottomBar") val showBottomBar: Boolean = true,
    @JsonProperty("masterDetailType") val masterDetailType: MasterDetailType,
): Serializable
