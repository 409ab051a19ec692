/*
 * Draws a back arrow that mirrors in right-to-left layouts and calls navigateUp when tapped. It
 * has a null content description, so screen readers get no label for it.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Navigation icon of the ad bump screen's top bar
@Composable
internal fun AdBumpScreenContentNavigateUp(
    navigateUp: () -> Unit,
) {
    IconButton(onClick = navigateUp) {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
    }
}
