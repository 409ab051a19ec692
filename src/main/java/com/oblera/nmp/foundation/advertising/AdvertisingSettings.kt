/*
 * Decides which advertising features are on from the build flavor, the app environment and feature
 * flags.
 */
package com.oblera.nmp.foundation.advertising

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor

object AdvertisingSettings {

    /**
     * The test campaign keyword is added in any debug build, whatever the feature flag says.
     */
    fun shouldAddGamTestCampaignKeyword(): Boolean = Feature.ADVERTISING_ENABLE_GAM_TEST_CAMPAIGN.isSupported() || AppEnvironment.isDebug()
    fun shouldShowGoogleBanner(): Boolean = Feature.ADVERTISING_ENABLE_GAM.isSupported()

    /**
     * Returns true if advertising is enabled for recommendations.
     * This is only enabled for Finn.
     */
    fun isAdvertisingEnabledForRecommendations(): Boolean = Flavor.fromBuildConfig() == Flavor.FINN
    /**
     * Prebid config stays enabled until its killswitch feature becomes supported; the tracker,
     * front page, content marketing and general advertising checks follow the same inverted
     * pattern.
     */
    fun isPrebidConfigEnabled(): Boolean = Feature.ADVERTISING_PREBID_CONFIG_KILLSWITCH.notSupported
    fun isAdvertisingTrackerEnabled(): Boolean = Feature.ADVERTISING_TRACKER_KILLSWITCH.notSupported
    fun isFrontPageAdsEnabled(): Boolean = Feature.ADVERTISING_FRONTPAGE_KILLSWITCH.notSupported
    fun isContentMarketingAdEnabled(): Boolean = Feature.ADVERTISING_CONTENT_MARKETING_KILLSWITCH.notSupported
    fun isContentMarketingTextScalingEnabled(): Boolean = Feature.ADVERTISING_CONTENT_MARKETING_NORMAL_TEXT_SIZE_KILLSWITCH.isSupported()
    fun isAdvertisingEnabled(): Boolean = Feature.DISABLE_ADVERTISING.notSupported

    fun isAdnEnabled(hasConsentedToAdvertising: Boolean): Boolean {
        // A true consent argument returns false before the flavor is looked at.
        if (hasConsentedToAdvertising) return false
        // Only DBA can return true, and only while its Adnuntius killswitch is not supported.
        return when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> false
            Flavor.DBA -> Feature.ADVERTISING_ADNUNTIUS_KILLSWITCH.notSupported
            Flavor.TORI -> false
            Flavor.BLOCKET -> false
        }
    }
}
