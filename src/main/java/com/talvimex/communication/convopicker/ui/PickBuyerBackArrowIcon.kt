/*
 * Draws the left-arrow icon from WarpIconResources through WarpIcon, with no other parameters set.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
internal fun PickBuyerBackArrowIcon() {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}
