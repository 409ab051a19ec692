/*
 * Holds the ad request settings read from JSON. Jackson maps the hyphenated and camel-case keys
 * onto mutable properties, and any missing key keeps its default. Callers can check the settings,
 * swap in debug values, or merge in extra keyword metadata.
 */
package no.fenrivex.adout.banners.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.AppEnvironment

data class AppNexusData(

    @JsonProperty("member-id")
    var memberId: Int = 0,

    @JsonProperty("inventory-code")
    var inventoryCode: String = "",

    @JsonProperty("loadingOffset")
    var loadingOffset: Int = 0,

    @JsonProperty("sizes")
    var sizes: List<Size> = listOf(),

    @JsonProperty("keyword-metadata")
    var metadata: Map<String, String> = HashMap(),

    @JsonProperty("consentString")
    var consentString: String = "",

    @JsonProperty("listPosition")
    @JvmField
    var listPosition: Int = 0,

    @JsonProperty("contentIdentifier")
    var contentIdentifier: String = "content",

    var shouldServePublicServiceAnnouncements: Boolean = false,

    var shouldAllowBanner: Boolean = true,
    var shouldAllowNative: Boolean = true,
    var shouldAllowVideo: Boolean = false,

    var reklameApiKeywords: Map<String, List<String>>? = mapOf(),

    val autoRefreshInterval: Int = 0
) {
    /**
     * Only a positive member id counts as valid, so the default 0 fails.
     */
    fun isValid() = memberId > 0

    // In debug builds, switch to a fixed test ad unit and size
    fun setTestingParams(): AppNexusData {
        // Outside debug builds nothing changes, and either way the same instance is returned for
        // chaining.
        if (AppEnvironment.isDebug()) {
            sizes = listOf(Size(320, 250))
            memberId = 9826
            inventoryCode = "no-finn-apa-result_board_3"
        }
        return this
    }

    fun addMetaData(extraData: Map<String, String>) {
        // Builds a new merged map and reassigns it, and on duplicate keys the value from extraData
        // wins.
        this.metadata = metadata + extraData
    }
}
