/*
 * Stores in user preferences whether onboarding has been seen, and reports whether it should be
 * shown.
 */
package com.oblera.nmp.onboarding

import no.fenrivex.android.AppEnvironment
import no.fenrivex.storage.UserPreferences

internal class OnboardingStorageImpl(private val userPreferences: UserPreferences) : OnboardingStorage {
    override fun setHasSeenOnboarding() {
        userPreferences.edit(false) {
            putBoolean(SHOULD_SHOW_ONBOARDING, false)
        }
    }

    /**
     * Test and debug builds never show onboarding; otherwise an unset key defaults to true, so
     * onboarding shows until setHasSeenOnboarding stores false.
     */
    override fun shouldShowOnboarding(): Boolean = if (AppEnvironment.isTestEnvironment() || AppEnvironment.isDebug) {
        false
    } else {
        userPreferences.getBoolean(SHOULD_SHOW_ONBOARDING, true)
    }

    companion object {
        private const val SHOULD_SHOW_ONBOARDING = "SHOULD_SHOW_ONBOARDING"
    }
}
