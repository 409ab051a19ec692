/*
 * Shows the pick-later string resource in the theme's link text colour; as a RowScope extension it
 * must be called from inside a Row.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import com.talvimex.communication.convopicker.R

@Composable
internal fun RowScope.PickBuyerPickLaterText() {
    WarpText(text = stringResource(R.string.pickbuyer_pick_later), color = WarpTheme.colors.text.link)
}
