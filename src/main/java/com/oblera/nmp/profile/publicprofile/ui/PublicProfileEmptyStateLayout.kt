package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.talvimex.state.view.EmptyStateView
import com.talvimex.state.view.ImageSize

/**
 * Shown instead of a list on the public profile when there is nothing to show.
 */
@Composable
internal fun PublicProfileEmptyStateLayout(
    @DrawableRes imageRes: Int,
    headline: String,
    body: String,
) {
    EmptyStateView(
        modifier = Modifier.fillMaxSize(),
        painter = painterResource(imageRes),
        size = ImageSize.ILLUSTRATION,
        title = headline,
        subtitle = "",
        body = body,
    )
}
