/*
 * Immutable data for one onboarding page: resource ids for title, body, image and image
 * description, plus its vertical.
 */
package com.oblera.nmp.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.fenrivex.android.track.PulseVerticalHelper

data class OnboardingItem(
    @StringRes
    val title: Int,
    @StringRes
    val body: Int,
    @DrawableRes val image: Int,
    @StringRes val imageDescription: Int,
    val vertical: PulseVerticalHelper.Vertical
)
