/*
 * Describes one native ad request as a presentation style, an inventory code and a keyword map.
 * The companion's forFrontRecirc factory builds a request by merging fixed keywords, the caller's
 * categories and page and format keys. Each device-dependent value is chosen by calling
 * AppEnvironment.isTablet() every time the property is read. setTestingParameters changes an
 * existing instance in place and returns that same object, so it can be chained after the factory.
 */
package com.oblera.nmp.foundation.advertising.native_.model

import no.fenrivex.android.AppEnvironment

data class NativeRequestData(
    val type: NativePresentationStyle,
    var inventoryCode: String,
    val keywords: Map<String, String>,
) {
    /**
     * Declared in the class body, not the constructor, so it is left out of the data class's
     * equals, hashCode, copy and toString; only setTestingParameters can change it.
     */
    var memberId: Int = FINN_MEMBER_CODE
        private set

    fun setTestingParameters(): NativeRequestData {
        // member code and inventory code for testing environment:
        memberId = 9826
        // The testing code has no board position suffix, so a phone gives
        // "no-finn-apa-front_recirc".
        inventoryCode = "no-finn-$bannerDeviceType-front_recirc"
        return this
    }

    companion object {
        private const val FINN_MEMBER_CODE = 9700

        /**
         * These getters are recomputed on every read and never cached.
         */
        private val deviceType: String get() {
            val isTablet = AppEnvironment.isTablet()
            return if (isTablet) "tablet" else "phone"
        }

        private val supplyType: String get() {
            val isTablet = AppEnvironment.isTablet()
            return if (isTablet) "app_tablet_android" else "app_phone_android"
        }

        private val bannerDeviceType: String get() {
            val isTablet = AppEnvironment.isTablet()
            return if (isTablet) "ata" else "apa"
        }

        private val adFormatPrefix: String get() {
            val isTablet = AppEnvironment.isTablet()
            return if (isTablet) "netboard" else "board"
        }

        private val defaultKeywords: Map<String, String> get() {
            return mapOf(
                "aa-sch-publisher" to "finn",
                "aa-sch-inventory_type" to "classified",
                "aa-sch-country_code" to "no",
                "no-sno-publishergroup" to "oblera",
                "no-sno-device" to deviceType,
                 "aa-sch-supply_type" to supplyType
            )
        }

        fun forFrontRecirc(categories: Map<String, String>, boardPosition: Int): NativeRequestData {
            val keywords = defaultKeywords.toMutableMap().apply {
                // Category entries overwrite default keys with the same name. The two set calls
                // run afterwards, so they always win over categories for page type and ad format;
                // on a tablet the ad format is "netboard_recirc".
                putAll(categories)
                set("aa-sch-page_type", "front")
                set("no-sno-adformat", "${adFormatPrefix}_recirc")
            }
            return NativeRequestData(
                type = NativePresentationStyle.RECOMMENDATION,
                inventoryCode = "no-finn-$bannerDeviceType-front_recirc_$boardPosition",
                keywords = keywords
            )
        }
    }
}
