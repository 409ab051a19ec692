/*
 * Holds one ad as it arrives in a JSON payload, with one constructor property per field and each
 * property bound to its JSON key by @JsonProperty. Most keys are snake_case, but adViewType,
 * videoUrl, adViewTypeLabel and disposedText are read under their camelCase names. It extends
 * MobilityAd and overrides that type's shared fields, such as title, images, location and contact,
 * so code written against MobilityAd reads them from this payload.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

/**
 * ignoreUnknown drops payload keys that no property declares instead of failing the whole parse.
 * Some property names differ from their keys: auxiliary_hydraulics_performance fills performance
 * and disposed fills isDisposed. Every property is nullable except moreInfoLinks, so an instance
 * cannot be built without a list for it. complaintClaimUrl is the only var, so it can be
 * reassigned after parsing, and because this is a data class that change also affects equals and
 * hashCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConstructionMobilityAd(
    @JsonProperty("additional_hydraulics") val additionalHydraulics: Boolean?,
    @JsonProperty("annual_tax_url") val annualTaxUrl: String?,
    @JsonProperty("anonymous") val anonymous: Boolean?,
    @JsonProperty("boot_size") val bootSize: Int?,
    @JsonProperty("cab") val cab: ManagedField?,
    @JsonProperty("car_location") val carLocation: ManagedField?,
    @JsonProperty("ce_marked") val ceMarked: Boolean?,
    @JsonProperty("chassis") val chassis: Int?,
    @JsonProperty("chassis_number") val chassisNumber: String?,
    @JsonProperty("chassis_variant") val chassisVariant: ManagedField?,
    @JsonProperty("description") override val description: String?,
    @JsonProperty("engine") val engine: ConstructionEngine?,
    @JsonProperty("equipment") override val equipment: List<Equipment>?,
    @JsonProperty("external_adid") val externalAdid: String?,
    @JsonProperty("hours_used") val hoursUsed: Int?,
    @JsonProperty("lift_capacity") val liftCapacity: Int?,
    @JsonProperty("lift_height") val liftHeight: Int?,
    @JsonProperty("make") val make: ManagedField?,
    @JsonProperty("max_speed") val maxSpeed: Int?,
    @JsonProperty("model") val model: String?,
    @JsonProperty("more_info_links") val moreInfoLinks: List<AdMoreInfoLink>,
    @JsonProperty("auxiliary_hydraulics_performance") val performance: Int?,
    @JsonProperty("price") val price: Price?,
    @JsonProperty("segment") val segment: ManagedField?,
    @JsonProperty("service_contract") val serviceContract: Boolean?,
    @JsonProperty("statement_of_compliance") val statementOfCompliance: Boolean?,
    @JsonProperty("transmission") val transmission: String?,
    @JsonProperty("weight") val weight: Int?,
    @JsonProperty("workload") val workload: Int?,
    @JsonProperty("complaint_claim_url") var complaintClaimUrl: String?,
    @JsonProperty("year") override val year: Int?,
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("videoUrl") override val videoUrl: String?,
    @JsonProperty("location") override val location: AdLocation?,
    @JsonProperty("contact") override val contact: Contact?,
    @JsonProperty("adViewTypeLabel") override val adViewTypeLabel: String?,
    @JsonProperty("external_item_link") override val externalItemLink: ExternalLink?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("description_unsafe") override val descriptionUnsafe: String?,
) : MobilityAd()
