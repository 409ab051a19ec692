/*
 * Provides a composable lambda drawing the filled account-circle icon, tinted with the theme's
 * primary icon color and given a fixed content description.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

internal val WarpBoxSampleIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.AccountCircle, contentDescription = "Content description for the leading icon", tint=WarpTheme.colors.icon.primary)
}
