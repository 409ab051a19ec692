/*
 * Describes one onboarding entry by Android resource IDs: three string resources and one drawable.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingItem(
    @StringRes val title: Int,
    @StringRes val body: Int,
    @DrawableRes val image: Int,
    @StringRes val imageDescription: Int,
)
