/*
 * Holds composable lambdas for the follow page: header and back icon slots, empty-state items for
 * the two tabs, and a sample page. The sample builds two four-user lists with fixed paging values,
 * hands them to FollowPageContent with no-op event handlers, and is shown inside NMPTheme.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources

/**
 * Composable lambdas used by the follow page content: header, back icon,
 * empty tab contents and a themed sample of the whole page.
 */
object `ComposableSingletons$FollowPageContentKt` {
  internal val lambda_1: @Composable () -> Unit = {
      WarpText(stringResource(R.string.follow_page_header_title), style = WarpTextStyle.Title3)
    }

  internal val lambda_2: @Composable () -> Unit = {
      val warpIconResource = WarpIconResources.arrowLeft
      WarpIcon(icon = warpIconResource)
    }

  /**
   * The LazyItemScope receiver means this lambda and the next run only as items of a lazy list.
   */
  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
      EmptyFollowContent(R.string.empty_following_title, R.string.empty_following_body)
    }

  internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
      EmptyFollowContent(R.string.empty_followers_title, R.string.empty_followers_body)
    }

  /**
   * Paging values are set apart from the lists: each state reports page 1 of 2 and 45 in total
   * while holding four users.
   */
  internal val lambda_5: @Composable () -> Unit = {
      val followingList = mutableListOf<FollowedUserState>()
      for (i1 in 0..3) {
        // For i1 from 0 to 3, the two flags go (false,false), (false,true), (true,true),
        // (true,false), so every combination appears once.
        val followedUserState = FollowedUserState(i1.toString(), "Seller ${i1}", null, i1 == 2 || i1 == 3, i1 == 1 || i1 == 2)
        followingList.add(followedUserState)
      }
      val following = FollowingState(following = followingList, currentPage = 1, totalPages = 2, totalCount = 45)
      val followersList = mutableListOf<FollowerUserState>()
      for (i2 in 0..3) {
        // Only users 1 and 2 get true here, so both values show up.
        val followerUserState = FollowerUserState(i2.toString(), "Seller ${i2}", null, i2 == 1 || i2 == 2)
        followersList.add(followerUserState)
      }
      val followers = FollowersState(followers = followersList, currentPage = 1, totalPages = 2, totalCount = 45)
      val pageState = FollowPageState(followingState = following, followerState = followers)
      FollowPageContent(pageState, onEvent = {}) {}
    }

  internal val lambda_6: @Composable () -> Unit = {
      NMPTheme(content = lambda_5)
    }

}
