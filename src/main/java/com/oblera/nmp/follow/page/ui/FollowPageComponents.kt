package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
internal fun TopAppBarTitle() {
    WarpText(stringResource(R.string.follow_page_header_title), style = WarpTextStyle.Title3)
}

/**
 * The back arrow of the top bar; a tap sends [NavigateBack].
 */
@Composable
internal fun TopBarNavigationIcon(onEvent: (FollowPageInteraction) -> Unit) {
    IconButton(onClick = { onEvent(NavigateBack) }) {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }
}

@Composable
internal fun LazyItemScope.FollowerEmptyItem() {
    EmptyFollowContent(R.string.empty_followers_title, R.string.empty_followers_body)
}

/** Page 0 of the follow pager is the following list. */
internal suspend fun PagerState.scrollToFollowingPage() = animateScrollToPage(0)

/** Page 1 of the follow pager is the followers list. */
internal suspend fun PagerState.scrollToFollowersPage() = animateScrollToPage(1)
