/*
 * Holds the string resource ids for the onboarding buttons and the pages to show.
 */
package com.oblera.nmp.onboarding

import androidx.annotation.StringRes
import kotlinx.collections.immutable.ImmutableList

data class OnboardingState(
    @StringRes val continueLabel: Int,
    @StringRes val skipLabel: Int,
    @StringRes val doneLabel: Int,
    val items: ImmutableList<OnboardingItem>
)
