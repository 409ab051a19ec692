/*
 * Renders one conversation entry in a lazy list: the user's input at the given index, then either
 * the smart search response at the same index or a loading indicator if there is no response yet.
 * Ad clicks in a response start AI summary generation in the view model and then open the summary
 * sheet. Load-more clicks report this entry's index to the caller.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import com.oblera.nmp.warp.theme.WarpTheme

class JobSmartSearchConversationItemContent(
    val items: List<String>,
    val state: JobSmartSearchState,
    val context: Context,
    val onLastConversationTypewriterEffectShown: Function0<Unit>,
    val onLoadMoreClicked: Function1<Int, Unit>,
    val onAnimationsFinished: Function0<Unit>,
    val onUserRetryLastInputClick: Function0<Unit>,
    val viewModel: JobSmartSearchViewModel,
    val showAISummary: Function3<Long, String, DataSource, Unit>,
) {

    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the caller must pass only indices of items.
        val input = items[index]
        UserInputItem(Modifier.padding(vertical = WarpTheme.dimensions.space2), input)
        // Inputs and responses share an index, so with 3 inputs and 2 responses, index 2 is the
        // pending input and gets the loading indicator instead.
        if (index >= 0 && index < state.conversation.size) {
            SmartSearchResponseItem(
                Modifier,
                context,
                state.conversation[index],
                index == state.conversation.size - 1,
                state.isTypeWriterEffectToBeShown,
                onLastConversationTypewriterEffectShown,
                { adId: Long, adName: String, dataSource: DataSource ->
                    viewModel.generateAISummary(adId.toString())
                    showAISummary.invoke(adId, adName, dataSource)
                },
                { onLoadMoreClicked.invoke(index) },
                onAnimationsFinished,
            )
            // The error is shown once, under the last item that has a response.
            if (state.isErrorMidConversation && index == state.conversation.size - 1) {
                ErrorMidConversation(onRetryLastInputClicked = onUserRetryLastInputClick)
            }
        } else {
            LoadingIndicator(Modifier.padding(top = WarpTheme.dimensions.space2))
        }
    }
}
