/*
 * Holds every argument of the conversation screen, including its list state, sheet state, sheet
 * content and callbacks, and replays them into restartConversationScreen whenever it is invoked
 * with a Composer. The arguments are stored at construction, so a replay uses the same state and
 * callbacks as the call that created this object. Only the composer and the flags passed in differ
 * between replays.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Re-runs the conversation screen with the captured arguments when its scope recomposes.
class JobSmartSearchConversationRecomposeLambda(
    val modifier: Modifier,
    val state: JobSmartSearchState,
    val listState: LazyListState,
    val sheetState: SheetState,
    val sheetContent: @Composable ColumnScope.() -> Unit,
    val onSheetDismiss: Function0<Unit>,
    val onInputChanged: Function1<String, Unit>,
    val onSuggestionClicked: Function1<String, Unit>,
    val onScrollToEnd: Function0<Unit>,
    val onItemAction: Function2<String, Long, Unit>,
    val onAnimationsFinished: Function0<Unit>,
    val onLoadMoreClicked: Function1<Int, Unit>,
    val onUserRetryLastInputClick: Function0<Unit>,
    val onLastConversationTypewriterEffectShown: Function0<Unit>,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changedFlags are passed alongside the stored changed, changed1 and defaults
     * values rather than replacing them, so restartConversationScreen receives both the captured
     * values and the new flags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Arguments are forwarded by position, so their order must match
        // restartConversationScreen's parameter list, with the composer and changedFlags last.
        restartConversationScreen(
            modifier,
            state,
            listState,
            sheetState,
            sheetContent,
            onSheetDismiss,
            onInputChanged,
            onSuggestionClicked,
            onScrollToEnd,
            onItemAction,
            onAnimationsFinished,
            onLoadMoreClicked,
            onUserRetryLastInputClick,
            onLastConversationTypewriterEffectShown,
            changed,
            changed1,
            defaults,
            composer,
            changedFlags,
        )
    }
}
