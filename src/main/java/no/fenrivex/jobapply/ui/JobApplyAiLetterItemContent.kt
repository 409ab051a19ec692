/*
 * Draws the conversation entry at a given index of the stored list. Up to three parts appear,
 * always in the same order: the user's freetext bubble, a bubble for a user action, and the
 * backend response view. Each part is shown or skipped on its own field alone, so one entry can
 * produce zero to three views. The copy and use callbacks are passed through untouched and receive
 * the whole DisplayModel.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationBackendItemDisplayView
import no.fenrivex.jobapply.aiapplicationletter.AiAssistantUserInputItem
import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

class JobApplyAiLetterItemContent(
    internal val items: List<DisplayModel>,
    internal val onCopyAiApplicationLetterClick: (DisplayModel) -> Unit,
    internal val onUseAiApplicationLetterClick: (DisplayModel) -> Unit,
    internal val subtleColor: State<Color>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items. List access throws for an out-of-range index.
        val item = items[index]
        // This bubble uses small padding, while the other parts use medium padding.
        if (item.interaction.userFreetext != null) {
            AiAssistantUserInputItem(
                Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingSmall),
                item.interaction.userFreetext,
                subtleColor.value,
            )
        }
        val userAction = item.interaction.userAction
        // The action bubble is labelled from quickAction, not from userAction itself. If
        // quickAction or its textResId is null, an empty bubble appears.
        if (userAction != null) {
            val modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium)
            // A user action is shown with the label of its quick action
            val actionText = item.interaction.quickAction?.textResId?.let { stringResource(it) }
            AiAssistantUserInputItem(modifier, actionText ?: "", subtleColor.value)
        }
        // Either non-empty field is enough. For example, an empty modelText with a non-empty
        // modelExplanation still shows the response view.
        if (item.interaction.modelText.isNotNullOrEmpty() || item.interaction.modelExplanation.isNotNullOrEmpty()) {
            AiApplicationBackendItemDisplayView(
                Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
                item,
                onCopyAiApplicationLetterClick,
                onUseAiApplicationLetterClick,
            )
        }
    }
}
