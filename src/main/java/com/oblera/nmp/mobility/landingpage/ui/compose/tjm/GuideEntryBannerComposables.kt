/*
 * Holds a reusable composable lambda that shows the guide share note in subtle, Detail-styled
 * theme text, for use in any composable slot.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

internal object GuideEntryBannerComposables {
    internal val guideShareNote: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.tjm_landing_page_guide_share_note),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail
        )
    }

}
