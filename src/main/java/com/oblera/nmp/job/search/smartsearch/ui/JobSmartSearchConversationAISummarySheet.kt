/*
 * Shows the AI summary sheet by passing the view model's ad item, current summary value and
 * loading flag, along with the open-ad and hide callbacks, to AISummarySheetContent.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.runtime.Composable

import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel

class JobSmartSearchConversationAISummarySheet(
    val viewModel: JobSmartSearchViewModel,
    val onOpenAdClick: Function2<String, Long, Unit>,
    val hideAISummary: Function0<Unit>,
) {

    @Composable
    fun invoke() {
        AISummarySheetContent(
            onOpenAdClick,
            hideAISummary,
            viewModel.adItem,
            viewModel.aiSummary.value,
            null,
            viewModel.isAiSummaryLoading,
        )
    }
}
