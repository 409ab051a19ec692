/*
 * Holds an agriculture ad (tractor, thresher or tool) as read from JSON by Jackson. It fills the
 * shared MobilityAd properties and adds machine details such as engine, tyres, weight and hours
 * used. The make field is left untyped because its JSON shape depends on the kind of ad, and
 * isTool decides which reader applies: toolMake for tool ads, getMachineMake for the rest.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.ImageInfo

/**
 * Unknown JSON keys are skipped instead of failing the read, and every property is nullable, so a
 * missing key leaves null. Several JSON names differ from the Kotlin names, for example disposed
 * becomes isDisposed and hours_used becomes hoursUsed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AgricultureMobilityAd(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("description_unsafe") override val descriptionUnsafe: String?,
    @JsonProperty("contact") override val contact: Contact?,
    @JsonProperty("location") override val location: AdLocation?,
    @JsonProperty("video_url") override val videoUrl: String?,
    @JsonProperty("adViewTypeLabel") override val adViewTypeLabel: String?,
    @JsonProperty("make") val make: Any?,
    @JsonProperty("year") override val year: Int?,
    @JsonProperty("model") val model: String?,
    @JsonProperty("price") val price: Price?,
    @JsonProperty("tyres") val tyres: Tyres?,
    @JsonProperty("engine") val engine: Engine?,
    @JsonProperty("weight") val weight: Int?,
    @JsonProperty("equipment") override val equipment: List<Equipment>?,
    @JsonProperty("hours_used") val hoursUsed: Int?,
    @JsonProperty("description") override val description: String?,
    @JsonProperty("external_item_link") override val externalItemLink: ExternalLink?,
    @JsonProperty("complaint_claim_url") val complainClaimUrl: String?,
    @JsonProperty("category") val category: ManagedField?,
) : MobilityAd() {

    // Machine ads carry the make as an object with a "value" entry
    fun getMachineMake() = (make as? LinkedHashMap<*, *>)?.get("value") as? String ?: ""

    // Tool ads carry the make as a plain string
    val toolMake: String
        get() = make as String? ?: ""

    // True only for the agriculture-tools view type. Tractor and thresher ads, and ads with a null
    // type, give false, which marks their make as the object form that getMachineMake reads.
    val isTool: Boolean
        get() = adViewType == "agriculture-tools"
}
