package com.oblera.nmp.onboarding

/**
 * Remembers whether the user has seen the onboarding, so it is shown only once.
 */
interface OnboardingStorage {
    fun setHasSeenOnboarding()

    fun shouldShowOnboarding(): Boolean
}
