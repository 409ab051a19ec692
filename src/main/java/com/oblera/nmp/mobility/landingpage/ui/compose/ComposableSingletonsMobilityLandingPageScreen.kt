/*
 * Keeps reusable composable lambdas for the landing page: a themed back-arrow icon and two
 * lazy-list item separators. The separators are LazyItemScope extensions, so they can only be
 * invoked with a lazy item scope as receiver. Both take their height from WarpTheme dimensions, so
 * the spacing follows the active theme.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The drawable comes from no.fenrivex.dna.R, but the content description comes from this module's R.
 */
@Suppress("ktlint")
internal val backArrowIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(id = R.string.mobility_landing_page_back_arrow_content_description),
        tint = WarpTheme.colors.icon.default,
    )
}

/**
 * Draws a space2-high gap first, then a horizontal divider inset by space2 on each side, so the
 * divider sits below the gap.
 */
@Suppress("ktlint")
internal val itemSpacingWithDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    HorizontalDivider(Modifier.padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2))
}

/**
 * Gives the same space2 gap as itemSpacingWithDivider but draws no divider line.
 */
@Suppress("ktlint")
internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
}
