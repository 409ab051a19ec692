/*
 * Renders the pending state of an AI letter request in a list row. It shows the user's input
 * bubble, then a loading view with a fixed loading message, then empty space as tall as the screen
 * height for the stored context. The subtle colour is read from a Compose State during
 * composition, so a change to it recomposes the row.
 */
package no.fenrivex.jobapply.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.shared.utils.getScreenHeight
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationLetterLoadingView
import no.fenrivex.jobapply.aiapplicationletter.AiAssistantUserInputItem
import no.fenrivex.jobapply.data.model.DisplayModel
import theme.FinnTheme

internal class JobApplyAiLetterActionItem(
    val actionDisplay: DisplayModel,
    val context: Context,
    val subtleColor: State<Color>,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        // Used only for the input bubble. The loading view builds its own modifier with the same
        // padding.
        val modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium)
        // The user's own text, or else the label of the chosen quick action
        val userText = actionDisplay.interaction.userFreetext
            ?: actionDisplay.interaction.quickAction?.textResId?.let { stringResource(it) }
        // When there is neither freetext nor a quick action label, an empty bubble is still drawn.
        // Nothing is skipped.
        AiAssistantUserInputItem(modifier, userText ?: "", subtleColor.value)
        AiApplicationLetterLoadingView(
            Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
            stringResource(R.string.ai_application_letter_loading),
        )
        // getScreenHeight returns a value passed straight to Modifier.height, so it is in Dp and
        // tracks the current screen size at each composition.
        Spacer(Modifier.height(getScreenHeight(context)))
    }
}
