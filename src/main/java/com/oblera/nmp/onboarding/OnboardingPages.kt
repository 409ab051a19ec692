package com.oblera.nmp.onboarding

/**
 * This object holds the state for onboarding.
 */
object OnboardingPages {
    /**
     * This val is initialised to null and never reassigned, so readers always get null.
     */
    val onboardingState: OnboardingState? = null
}
