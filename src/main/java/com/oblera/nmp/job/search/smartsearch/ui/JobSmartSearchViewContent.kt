/*
 * Holds two parameterless composable lambdas for content slots: a left-arrow icon and a localized
 * restart-conversation label.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpResources

/**
 * No modifier or tint is passed, so size and colour are left to WarpIcon's defaults.
 */
internal val backIconContent: @Composable () -> Unit = {
    WarpIcon(
        icon = WarpResources.icons.arrowLeft,
    )
}

internal val restartConversationLabelContent: @Composable () -> Unit = {
    WarpText(
        text = stringResource(R.string.smart_search_restart_conversation),
    )
}
