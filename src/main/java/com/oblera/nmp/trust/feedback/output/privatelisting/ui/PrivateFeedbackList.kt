/*
 * Renders a private feedback screen with a collapsing header, a sticky row of two tabs and a
 * horizontal pager of review lists. PrivateFeedbackList creates one pager state and passes it to
 * both Tabs and Pagers. Tapping a tab scrolls the pager, and swiping the pager moves the tab
 * selection. Each page shows the pending items followed by the received or given list. Pages
 * request more data near the end of a list and show at most one bottom sheet, chosen from the view
 * state. User actions leave only as PrivateFeedbackViewEvent values through onEvent, so the caller
 * owns all state changes.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DeleteReplyBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DeleteReviewBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DisputeReviewBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReviewItem
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.ui.components.compose.StickyContentScaffold

/**
 * Builds the scaffold. The header collapses on scroll, the tabs stay pinned, and the pager fills
 * the rest of the space.
 */
@Composable
fun PrivateFeedbackList(
  viewState: PrivateFeedbackViewState,
  onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
  // The page count is fixed at two to match the two tabs. Page 0 shows received reviews and page 1
  // shows given reviews, and Tabs and Pagers both rely on this numbering.
  val pagerState = rememberPagerState(pageCount = { 2 })
  StickyContentScaffold(
    modifier = Modifier.fillMaxSize(),
    collapsingContent = { Header(onEvent) },
    stickyContent = { Tabs(pagerState) },
    expandingContent = { Pagers(pagerState, viewState, onEvent) },
  )
}

@Composable
fun Header(onEvent: (PrivateFeedbackViewEvent) -> Unit) {
  // Shows the header text, followed by an optional read-more link.
  Column(
    modifier =
      Modifier.fillMaxWidth()
        .background(WarpTheme.colors.background.default)
        .padding(WarpTheme.dimensions.space2),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    val headerTextNoLink = stringResource(id = no.fenrivex.trust.R.string.trust_review_list_header)
    WarpText(
      buildAnnotatedString {
        withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
          append(headerTextNoLink)
          append(" ")
        }
        val readMoreText = stringResource(id = no.fenrivex.trust.R.string.private_feedback_read_more_label)
        // The link is added only when the label resource is non-empty. If it is empty, the header
        // ends with just the plain text and its trailing space.
        if (readMoreText.isNotEmpty()) {
          val url = stringResource(id = no.fenrivex.trust.R.string.private_feedback_header_url)
          withLink(
            LinkAnnotation.Url(
              url,
              getTextLinkStyle(),
              {
                // Because a listener is supplied, Compose does not open the URL itself. The
                // listener casts the annotation back to Url to read its address and forwards it as
                // OpenUrl, so the caller decides how to open it.
                onEvent((OpenUrl((it as LinkAnnotation.Url).url)))
              },
            ),
          ) {
            append(readMoreText)
          }
        }
      },
    )
  }
}

@Composable
fun Tabs(pagerState: PagerState) {
  // animateScrollToPage is a suspend call, so tab clicks launch it in a scope tied to this
  // composition.
  val coroutineScope = rememberCoroutineScope()

  // The selected index reads currentPage, so the indicator also follows swipes, not only taps.
  WarpTabRow(selectedTabIndex = pagerState.currentPage) {
    WarpTab(
      selected = pagerState.currentPage == 0,
      onClick = {
        coroutineScope.launch {
          pagerState.animateScrollToPage(0)
        }
      },
      text = stringResource(id = no.fenrivex.trust.R.string.profile_tab_reviews_received),
    )
    WarpTab(
      selected = pagerState.currentPage == 1,
      onClick = {
        coroutineScope.launch {
          pagerState.animateScrollToPage(1)
        }
      },
      text = stringResource(id = no.fenrivex.trust.R.string.profile_tab_reviews_given),
    )
  }
}

@Composable
fun Pagers(
  state: PagerState,
  viewState: PrivateFeedbackViewState,
  onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
  HorizontalPager(state = state) { page ->
    val reviewListViewState =
      when (page) {
        // Any page other than 0 falls back to the given list.
        0 -> viewState.receivedState
        else -> viewState.givenState
      }

    // Pending items come first on both pages. For example, 3 pending and 20 received items give 23
    // rows on page 0.
    val finalList = viewState.pendingState.items + reviewListViewState.items
    if (finalList.isNotEmpty()) {
      LazyColumn(
        modifier =
          Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
        contentPadding =
          PaddingValues(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2,
          ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
      ) {
        itemsIndexed(finalList) { index, reviewListItem ->
          when {
            // Only the last ten rows can trigger loading. With 23 rows, index 13 gives 23 - 13 =
            // 10, so it qualifies, while index 12 gives 11 and does not.
            finalList.size - index <= 10 -> {
              // Near the end of the list: request the next page, once per page
              if (viewState.pendingState.hasMore) {
                // Pending items are loaded until hasMore is false, and only then does the tab's
                // own list load more. Keying the effect on the page number makes it run again only
                // after the page advances.
                LaunchedEffect(viewState.pendingState.page) {
                  onEvent(LoadMorePending(viewState.pendingState.page + 1))
                }
              } else if (reviewListViewState.hasMore) {
                LaunchedEffect(reviewListViewState.page) {
                  // LoadMore receives the whole list state, so the event handler can tell which
                  // tab's list to extend.
                  onEvent(LoadMore(reviewListViewState))
                }
              }
            }
          }
          // Each item type is mapped to its own row composable, and all of them share the same
          // onEvent callback.
          when (reviewListItem) {
            is GivenReview -> GivenReviewItem(reviewListItem, onEvent)
            is PendingReview -> PendingReviewItem(reviewListItem, onEvent)
            is ReceivedReview -> ReceivedReviewItem(reviewListItem, onEvent)
            is ExpiredReview -> ExpiredReviewItem(reviewListItem, onEvent)
            is DeletedIncomingReview -> DeletedIncomingItem(reviewListItem, onEvent)
            is DeletedOutgoingReview -> DeletedOutgoingItem(reviewListItem, onEvent)
            is ExpiredIncomingReview -> ExpiredIncomingItem(reviewListItem, onEvent)
            is PendingIncomingReview -> PendingIncomingItem(reviewListItem, onEvent)
          }
        }
      }

      // Each page remembers its own sheet state.
      val modalBottomSheetState = rememberModalBottomSheetState()

      // When more than one of these states is set, only the first one shows. The priority is
      // delete reply, then delete review, then dispute.
      when {
        viewState.deleteReplyState != null ->
          DeleteReplyBottomSheet(viewState.deleteReplyState, modalBottomSheetState, onEvent)
        viewState.deleteReviewState != null ->
          DeleteReviewBottomSheet(viewState.deleteReviewState, modalBottomSheetState, onEvent)
        viewState.disputeReviewState != null ->
          DisputeReviewBottomSheet(viewState.disputeReviewState, modalBottomSheetState, onEvent)
      }
    } else {
      // When both lists are empty, the empty view uses the current tab's list type. It shows a
      // button that opens the read-more URL only when that URL resource is non-empty.
      val url = stringResource(id = no.fenrivex.trustcomponent.R.string.feedback_read_more_url)
      if (url.isNotEmpty()) {
        EmptyPrivateFeedbackList(reviewListViewState.type, onButtonClick = { onEvent(OpenUrl(url)) })
      } else {
        EmptyPrivateFeedbackList(reviewListViewState.type)
      }
    }
  }
}
