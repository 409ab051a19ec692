/*
 * Defines button labels as composable lambdas with a RowScope receiver, so each can fill the
 * content slot of a row-based button. Every label shows one localized string.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

internal val showMoreButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.smart_search_show_more),
    )
}

/**
 * Sets the inverted text colour, which the show-more label leaves unset. The same applies to the
 * restart label below.
 */
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.smart_search_retry),
        color = WarpTheme.colors.text.inverted,
    )
}

internal val restartButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.smart_search_restart),
        color = WarpTheme.colors.text.inverted,
    )
}
