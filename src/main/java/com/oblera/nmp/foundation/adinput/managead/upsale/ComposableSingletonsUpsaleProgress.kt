/*
 * Draws four UpsaleProgress indicators at fixed 52 dp squares so they can be compared side by
 * side. The progress values rise through 0, 25, 67 and 100, and the icon switches from bump to top
 * halfway through. WarpTheme.colors is read inside the composable lambda, so the background colour
 * is resolved at composition time, not when the object loads.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsUpsaleProgress {

    @Suppress("ktlint")
    internal val progressStepsPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Progress 0 is the lower end of the range that these calls cover.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_bump,
                iconBackground = WarpTheme.colors.background.default,
                progress = 0
            )

            Spacer(modifier = Modifier.size(10.dp))

            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_bump,
                iconBackground = WarpTheme.colors.background.default,
                progress = 25
            )

            Spacer(modifier = Modifier.size(10.dp))

            // From 67 onward the icon is ic_product_top, so a change in progress and a change in
            // icon show in the same sequence.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_top,
                iconBackground = WarpTheme.colors.background.default,
                progress = 67
            )

            Spacer(modifier = Modifier.size(10.dp))

            // Progress 100 is the upper end of the range that these calls use.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_top,
                iconBackground = WarpTheme.colors.background.default,
                progress = 100
            )
        }
    }
}
