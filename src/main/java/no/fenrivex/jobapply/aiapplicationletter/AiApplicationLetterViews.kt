/*
 * Compose views for the AI application letter assistant: a full-screen letter preview, the AI
 * toggle, its tooltip and the entries of the conversation list. An answered exchange goes through
 * ConversationItem, which draws the user's bubble and then, if the model replied, the answer with
 * copy and use buttons. A pending exchange goes through UserActionItem, which draws the same
 * bubble over a loading row. Both bubbles come from the private UserInputBubble, and the copy and
 * use callbacks end up receiving the letter text as a String.
 */
package no.fenrivex.jobapply.aiapplicationletter

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.shared.utils.getScreenHeight
import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.jobapply.data.model.InteractionInput
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * True when the interaction carries something the user sent: free text or a quick action.
 */
fun InteractionInput.isUserInputTextPresent(): Boolean =
    !userFreetext.isNullOrBlank() || !userAction.isNullOrBlank()

/**
 * The cover letter on its own, readable in full, with a button that closes the preview.
 */
@Composable
fun AiApplicationLetterPreviewView(coverLetter: String, onClose: () -> Unit) {
    // fillMaxSize lets the weighted letter below take all the height the title and button leave.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        // Title above the letter.
        Text(
            text = stringResource(R.string.ai_application_letter_preview_title),
            style = FinnTheme.typography.title2,
            color = FinnTheme.warpColors.text.default,
        )
        // weight(1f) takes the leftover height and verticalScroll scrolls a long letter inside it,
        // so the close button stays on screen. Padding comes before the scroll modifier, so the
        // gap lies outside the scrolled area.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = FinnTheme.dimensions.paddingMedium)
                .verticalScroll(rememberScrollState()),
            text = coverLetter,
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
        )
        // onClose is passed through unchanged; the caller decides what closing the preview does.
        FinnButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.job_button_success_close),
            onClick = onClose,
            style = ButtonStyle.Secondary(),
        )
    }
}

/**
 * Switches the assistant between writing with AI and reading the conversation.
 */
@Composable
fun AiApplicationToggleView(
    modifier: Modifier = Modifier,
    isAiActive: Boolean,
    backgroundColor: Color,
    onToggleClicked: (Boolean) -> Unit,
) {
    // Background and shape are drawn before the horizontal padding, so the padding falls inside
    // the rounded shape.
    Row(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(FinnTheme.dimensions.paddingMedium))
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        // Fixed label beside the switch.
        Text(
            text = stringResource(R.string.ai_application_letter_toggle_ai),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
        )
        // State is hoisted: the switch shows isAiActive and only reports the new value, so it
        // moves only when the caller feeds back the updated flag.
        Switch(checked = isAiActive, onCheckedChange = onToggleClicked)
    }
}

/**
 * One answered exchange of the conversation: what the user asked, then the model's answer.
 */
@Composable
fun ConversationItem(
    displayModel: DisplayModel,
    onCopyClick: (String) -> Unit,
    onUseClick: (String) -> Unit,
    subtleColor: Color,
) {
    // The user's bubble always shows, even before an answer arrives.
    Column {
        UserInputBubble(displayModel.interaction, subtleColor)
        val interaction = displayModel.interaction
        // The answer view is added only when modelText or modelExplanation passes
        // isNotNullOrEmpty; otherwise only the bubble shows.
        if (interaction.modelText.isNotNullOrEmpty() || interaction.modelExplanation.isNotNullOrEmpty()) {
            // These lambdas turn the view's DisplayModel callbacks into String callbacks carrying
            // the letter text, with orEmpty so a null modelText still yields a String.
            AiApplicationBackendItemDisplayView(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = FinnTheme.dimensions.paddingMedium),
                displayModel,
                { onCopyClick(it.interaction.modelText.orEmpty()) },
                { onUseClick(it.interaction.modelText.orEmpty()) },
            )
        }
    }
}

/**
 * The action the user just sent, shown while the assistant is answering.
 */
@Composable
fun UserActionItem(displayModel: DisplayModel, context: Context, subtleColor: Color) {
    // Shown for an exchange still waiting for the model.
    Column {
        UserInputBubble(displayModel.interaction, subtleColor)
        // Loading row under the bubble, with the assistant's loading text.
        AiApplicationLetterLoadingView(
            Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            stringResource(R.string.ai_application_letter_loading),
        )
        // Room below the loading row, so the list can scroll it up to the top.
        Spacer(Modifier.height(getScreenHeight(context)))
    }
}

/**
 * The model's answer: its explanation and the letter, which can be copied or used as the cover
 * letter.
 */
@Composable
fun AiApplicationBackendItemDisplayView(
    modifier: Modifier = Modifier,
    item: DisplayModel,
    onCopyClick: (DisplayModel) -> Unit,
    onUseClick: (DisplayModel) -> Unit,
) {
    // spacedBy puts the same gap between explanation, letter and button row.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
        // Blank or null explanations are skipped entirely.
        item.interaction.modelExplanation?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, style = FinnTheme.typography.body, color = FinnTheme.warpColors.text.default)
        }
        // The letter and both buttons appear only for a non-blank modelText, so an answer with
        // only an explanation offers no copy or use.
        item.interaction.modelText?.takeIf { it.isNotBlank() }?.let { letter ->
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FinnTheme.warpColors.surface.sunken, RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
                    .padding(FinnTheme.dimensions.paddingMedium),
                text = letter,
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.default,
            )
            // Both buttons hand back the whole item; ConversationItem extracts the text.
            Row(horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
                FinnButton(
                    text = stringResource(R.string.ai_application_letter_copy),
                    onClick = { onCopyClick(item) },
                    style = ButtonStyle.Secondary(ButtonSize.Small),
                )
                // Primary style marks using the letter as the main action, copying as secondary.
                FinnButton(
                    text = stringResource(R.string.ai_application_letter_use_as_application_letter),
                    onClick = { onUseClick(item) },
                    style = ButtonStyle.Primary(ButtonSize.Small),
                )
            }
        }
    }
}

/**
 * Draws what the user sent, shared by ConversationItem and UserActionItem.
 */
@Composable
private fun UserInputBubble(interaction: InteractionInput, subtleColor: Color) {
    // Picks text in order: non-blank free text, then the quick action's label, then the raw
    // userAction. userFreetext " " with userAction "SHORTEN" shows the SHORTEN label; userAction
    // "FOO" matches no action and is shown as is; all null gives an empty bubble through orEmpty.
    val text = interaction.userFreetext?.takeIf { it.isNotBlank() }
        ?: interaction.quickAction?.textResId?.let { stringResource(it) }
        ?: interaction.userAction
    AiAssistantUserInputItem(
        Modifier
            .fillMaxWidth()
            .padding(vertical = FinnTheme.dimensions.paddingSmall),
        text.orEmpty(),
        subtleColor,
    )
}

/**
 * The hint over the assistant, telling what the toggle switches between.
 */
@Composable
fun TooltipContent(modifier: Modifier = Modifier, isAiActive: Boolean, backgroundColor: Color) {
    // The first padding is an outer margin, the background sits inside it and the second padding
    // spaces the text from the background's edge. The text switches with isAiActive.
    Text(
        modifier = modifier
            .padding(FinnTheme.dimensions.paddingMedium)
            .background(backgroundColor, RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .padding(FinnTheme.dimensions.paddingSmall),
        text = stringResource(
            if (isAiActive) R.string.ai_application_letter_tooltip_ai_active else R.string.ai_application_letter_tooltip_ai_inactive
        ),
        style = FinnTheme.typography.detail,
        color = FinnTheme.warpColors.text.default,
    )
}
