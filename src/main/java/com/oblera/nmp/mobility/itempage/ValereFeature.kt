package com.oblera.nmp.mobility.itempage

/**
 * Item page features a dealer can have turned on; featureName is the id the availability service
 * uses.
 */
enum class ValereFeature(val featureName: String) {
    AdditionalSafetyElements("additional-safety-elements"),
    DisplayVideos("display-videos"),
    NoRecommendations("no-recommendations"),
    DealerInventoryRecommendations("dealer-inventory-recommendations"),
    ;

    companion object {
        fun allFeaturesNames(): List<String> = entries.map { it.featureName }
    }
}
