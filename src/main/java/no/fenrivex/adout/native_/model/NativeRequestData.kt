/*
 * Builds the targeting data for a native ad request. The companion's forFrontRecirc assembles an
 * inventory code and a keyword map from device-dependent values. setTestingParameters can then
 * switch an instance to test values in place. Each device getter re-reads
 * AppEnvironment.isTablet() every time it is accessed.
 */
package no.fenrivex.adout.native_.model

import no.fenrivex.android.AppEnvironment

data class NativeRequestData(
    val type: NativePresentationStyle,
    var inventoryCode: String,
    val keywords: Map<String, String>
) {

    /**
     * This is declared outside the constructor, so it is left out of equals, hashCode and
     * toString, and copy() resets it to 9700.
     */
    var memberId: Int = 9700
        private set

    /**
     * Mutates and returns this same instance. The test inventory code drops the board position
     * suffix that forFrontRecirc appends, so position 3 on a phone would otherwise end in
     * apa-front_recirc_3.
     */
    fun setTestingParameters() = apply {
        memberId = 9826
        inventoryCode = "no-finn-$bannerDeviceType-front_recirc"
    }

    companion object {

        private val deviceType
            get() = if (AppEnvironment.isTablet()) "tablet" else "phone"

        private val supplyType
            get() = if (AppEnvironment.isTablet()) "app_tablet_android" else "app_phone_android"

        private val bannerDeviceType
            get() = if (AppEnvironment.isTablet()) "ata" else "apa"

        private val adFormatPrefix
            get() = if (AppEnvironment.isTablet()) "netboard" else "board"

        private val defaultKeywords
            get() = mapOf(
                "aa-sch-publisher" to "finn",
                "aa-sch-inventory_type" to "classified",
                "aa-sch-country_code" to "no",
                "no-sno-publishergroup" to "oblera",
                "no-sno-device" to deviceType,
                "aa-sch-supply_type" to supplyType
            )

        fun forFrontRecirc(
            categories: Map<String, String>,
            boardPosition: Int
        ): NativeRequestData {
            return NativeRequestData(
                NativePresentationStyle.RECOMMENDATION,
                "no-finn-${bannerDeviceType}-front_recirc_${boardPosition}",
                mutableMapOf<String, String>().apply {
                    putAll(defaultKeywords)
                    putAll(categories)
                    put("aa-sch-page_type", "front")
                    put("no-sno-adformat", "${adFormatPrefix}_recirc")
                }
            )
        }
    }
}
