/*
 * Adds an empty spacer below the last conversation item when the state's
 * isSpacerBelowLastItemNeeded flag is set, and adds nothing otherwise.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.search.smartsearch.JobSmartSearchUtils
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState

class JobSmartSearchConversationSpacer(
    val state: JobSmartSearchState,
    val context: Context,
) {

    @Composable
    fun invoke(lazyItemScope: LazyItemScope) {
        if (state.isSpacerBelowLastItemNeeded) {
            // The spacer is 1 dp wide and as tall as the screen height reported by
            // JobSmartSearchUtils, which gives the list room to scroll past its last item.
            val screenHeight = JobSmartSearchUtils.getScreenHeight(context)
            Spacer(Modifier.size(1.dp, screenHeight))
        }
    }
}
