/*
 * Hosts the smart search screen in Compose and wires a Koin-provided view model to the
 * conversation UI. The view model's state is collected as Compose state and passed down, and user
 * actions go back as method references. One-off side effects are handled here because they need
 * the list state, sheet state, context and keyboard callback that live in this composable. The
 * other composables in this file call a function that returns composable content and invoke that
 * content straight away in their own scope.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.navigation.JobItemPageScreens
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchSideEffect
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * The smart search screen: a top bar with back and restart, and the conversation below it. The
 * view model's side effects hide the keyboard, scroll to the newest input, show or hide the AI
 * summary sheet and open an ad.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobSmartSearchView(onHideKeyboard: () -> Unit) {
    // Needed to reach the navigator when an OpenAd side effect arrives.
    val context = LocalContext.current
    // koinViewModel scopes the view model to the current ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel = koinViewModel<JobSmartSearchViewModel>()
    // Read through a delegate, so this composable recomposes whenever the view model publishes a
    // new state.
    val state by viewModel.collectAsState()
    // Hoisted here so side effects can scroll the list that ConversationScreen draws.
    val lazyListState = rememberLazyListState()
    // skipPartiallyExpanded makes show() open the summary sheet fully, with no half-height stop.
    val aiSummarySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Null when no dispatcher owner is provided; the back button then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // collectSideEffect runs its block in a coroutine, which the suspending animateScrollToItem,
    // show and hide need. With an empty history lastIndex is -1, and coerceAtLeast(0) turns it
    // into index 0.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is JobSmartSearchSideEffect.HideKeyboardOnSend -> onHideKeyboard()
            is JobSmartSearchSideEffect.ScrollToInputHistoryLastItem ->
                lazyListState.animateScrollToItem(state.inputHistory.lastIndex.coerceAtLeast(0))
            is JobSmartSearchSideEffect.ChangeAISummaryVisibility ->
                if (sideEffect.isVisible) aiSummarySheetState.show() else aiSummarySheetState.hide()
            is JobSmartSearchSideEffect.OpenAd ->
                context.getNavigator().set(context, JobItemPageScreens.JobItemPage(sideEffect.id))
        }
    }

    // The top bar's restart button and the reset callback given to ConversationScreen both call
    // onResetConversationClick.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.smart_search_title),
                navigationIcon = {
                    IconButton(onClick = { backDispatcher?.onBackPressed() }) { backIconContent() }
                },
                actions = {
                    TextButton(onClick = viewModel::onResetConversationClick) { restartConversationLabelContent() }
                },
            )
        },
    ) { padding ->
        ConversationScreen(
            modifier = Modifier.padding(padding),
            state = state,
            lazyListState = lazyListState,
            aiSummarySheetState = aiSummarySheetState,
            showAISummary = viewModel::showAISummary,
            hideAISummary = viewModel::hideAISummary,
            onInputChanged = viewModel::onInputChanged,
            onSendInputClicked = viewModel::onInputSendClicked,
            onLastConversationTypewriterEffectShown = viewModel::onLastConversationTypewriterEffectShown,
            onOpenAdClick = viewModel::onOpenAdClick,
            onAnimationsFinished = viewModel::onAnimationsFinished,
            onLoadMoreClicked = viewModel::onLoadMoreClicked,
            onUserRetryLastInputClick = viewModel::onUserRetryLastInputClick,
            onResetConversationClick = viewModel::onResetConversationClick,
        )
    }
}

/**
 * Sheet content for the AI summary; it only forwards its three arguments.
 */
@Composable
fun ConversationSheetContent(
    viewModel: JobSmartSearchViewModel,
    onOpenAdClick: (String, Long) -> Unit,
    hideAISummary: () -> Unit,
) {
    // The call returns composable content, and invoke() runs it in this composition.
    JobSmartSearchConversationAISummarySheet(viewModel, onOpenAdClick, hideAISummary).invoke()
}

/**
 * One history row: the input at [index] and its response, or a loader while it is awaited.
 * [input] is the entry of [inputHistory] at [index].
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LazyItemScope.ConversationHistoryItem(
    inputHistory: List<String>,
    state: JobSmartSearchState,
    context: Context,
    onLastConversationTypewriterEffectShown: () -> Unit,
    onLoadMoreClicked: (Int) -> Unit,
    onAnimationsFinished: () -> Unit,
    onUserRetryLastInputClick: () -> Unit,
    conversationViewModel: JobSmartSearchViewModel,
    showAISummary: (Long, String, DataSource) -> Unit,
    index: Int,
    input: String,
) {
    // The returned content is an extension on LazyItemScope that takes the row index, so it is
    // invoked with this item scope as receiver.
    JobSmartSearchConversationItemContent(
        inputHistory,
        state,
        context,
        onLastConversationTypewriterEffectShown,
        onLoadMoreClicked,
        onAnimationsFinished,
        onUserRetryLastInputClick,
        conversationViewModel,
        showAISummary,
    ).invoke(this, index)
}

/**
 * The trailing element of the conversation list, built from the state and the context.
 */
@Composable
fun LazyItemScope.ConversationFooter(
    state: JobSmartSearchState,
    context: Context,
) {
    // The spacer content also needs a LazyItemScope receiver, so it is invoked with this scope.
    JobSmartSearchConversationSpacer(state, context).invoke(this)
}

/**
 * Shows an ad image from its URL, using the same build-then-invoke pattern.
 */
@Composable
fun ItemImageContent(imageUrl: String) {
    JobSmartSearchConversationItemImage(imageUrl).invoke()
}
