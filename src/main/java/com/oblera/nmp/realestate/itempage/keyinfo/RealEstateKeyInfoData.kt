/*
 * Holds a listing's key-info section as read from JSON, and splits its attribute list into a part
 * shown first and an overflow part, with 8 as the threshold.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateKeyInfoData(
    @JsonProperty("prices")
    val prices: List<RealEstateKeyInfoPrice> = emptyList(),
    @JsonProperty("cadastres")
    val cadastres: List<RealEstateKeyInfoCadastre> = emptyList(),
    @JsonProperty("facilities")
    val facilities: List<String> = emptyList(),
    @JsonProperty("attributes")
    val attributes: List<RealEstateKeyInfoAttribute> = emptyList(),
    @JsonProperty("sharedCostIncludes")
    val sharedCostIncludesHtml: String?,
    @JsonProperty("salesCosts")
    val salesCostsHtml: String?,
    @JsonProperty("preemption")
    val preemption: String?,
    @JsonProperty("sizeDescription")
    val sizeDescriptionHtml: String?,
    @JsonProperty("energyRating")
    val energyRating: RealEstateKeyInfoEnergyRating?,
    @JsonProperty("partOwnershipInfo")
    val partOwnershipInfo: RealEstateKeyInfoPartOwnershipInfo?,
) {
    // The first 8 attributes are shown up front, the rest are shown as additional attributes
    val initialAttributes get() =
        if (!shouldSplitAttributes) {
            attributes
        } else {
            attributes.slice(
                0 until 8,
            )
        }
    /**
     * This is the counterpart to initialAttributes. With 17 attributes it returns indices 8
     * through 16, which is nine items. With 8 or fewer it is empty, so no attribute lands in both
     * lists.
     */
    val additionalAttributes get() =
        if (!shouldSplitAttributes) {
            emptyList()
        } else {
            attributes.slice(
                8 until attributes.size,
            )
        }

    /**
     * Exactly 8 attributes does not count as a split, so all of them go to initialAttributes.
     */
    val shouldSplitAttributes get() = attributes.size > 8

    companion object {
        const val CELL_NAME = "key-info"
        /**
         * Points at the shared sample instance. The facilities view reads it to fill itself in the
         * layout editor.
         */
        val dummy: RealEstateKeyInfoData = realEstateKeyInfoDummyData
    }
}
