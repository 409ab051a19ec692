/*
 * Decides whether an ad belongs to Valere and whether given Valere features are on. Each of the
 * four feature checks passes one ValereFeature to isEnabled. That function needs a non-null
 * availability, its featureUsageEnabled flag set, and a listed feature with a matching id that is
 * enabled.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.nam2data.AdMetaData

fun isAdPartOfValere(ad: AdMetaData?): Boolean {
    val validAdTypes = setOf(
        "car-used",
        "car-new",
        "car-used-business",
        "car-leasing-business",
        "car-leasing",
    )
    // A null ad gives a null adType, which is never in the set, so the result is false. Types like
    // "car-used-sale" are also not included.
    return ad?.adType in validAdTypes
}

fun isAdditionalSafetyElementsEnabled(adFeatureAvailability: MobilityFeaturesAvailability?): Boolean =
    isEnabled(adFeatureAvailability, ValereFeature.AdditionalSafetyElements)

fun isDisplayVideosEnabled(adFeatureAvailability: MobilityFeaturesAvailability?): Boolean =
    isEnabled(adFeatureAvailability, ValereFeature.DisplayVideos)

fun isNoRecommendationsEnabled(adFeatureAvailability: MobilityFeaturesAvailability?): Boolean =
    isEnabled(adFeatureAvailability, ValereFeature.NoRecommendations)

fun isDealerInventoryRecommendationsEnabled(adFeatureAvailability: MobilityFeaturesAvailability?): Boolean =
    isEnabled(adFeatureAvailability, ValereFeature.DealerInventoryRecommendations)

fun isEnabled(availability: MobilityFeaturesAvailability?, feature: ValereFeature): Boolean {
    return availability?.let {
        if (it.featureUsageEnabled) {
            // find takes the first entry whose id equals the feature's name, so any later
            // duplicates are ignored. The local feature shadows the parameter only after the match
            // is made.
            val feature = it.features.find { it.id == feature.featureName }
            // A feature missing from the list counts as disabled.
            feature?.enabled ?: false
        } else false
    } ?: false
}
