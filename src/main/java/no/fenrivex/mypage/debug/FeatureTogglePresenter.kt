package no.fenrivex.mypage.debug

import no.fenrivex.android.Feature

/**
 * Reads and sets the debug menu's feature toggles. A pref set here overrides a feature's own state
 * once applied; null removes the override.
 */
interface FeatureTogglePresenter {
    fun setFeaturePref(feature: Feature, enabled: Boolean?)

    fun hasFeaturePref(feature: Feature): Boolean

    fun hasPendingFeaturePref(feature: Feature): Boolean

    fun shouldShowEnabled(feature: Feature): Boolean
}
