/*
 * Holds a reusable composable that draws the back-arrow icon, padded by
 * OnboardingTopSizes.buttonPadding, clipped to a circle and tinted with the theme's default icon
 * colour.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import theme.FinnTheme

/**
 * Padding comes before clip, so the circle is cut from the area inside the padding. A null
 * description leaves the icon unlabelled for accessibility.
 */
internal val topBarLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = null,
        modifier =
            Modifier
                .padding(OnboardingTopSizes.buttonPadding)
                .clip(CircleShape),
        tint = FinnTheme.warpColors.icon.default,
    )
}
