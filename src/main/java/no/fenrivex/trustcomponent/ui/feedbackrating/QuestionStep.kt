/*
 * Renders one question step of a feedback rating flow: a centred heading, a row of four smiley
 * score options and a hint box. QuestionStep passes the current selection down to ScoreInput and
 * sends taps back through answerQuestion, so the caller owns the selection state and must
 * recompose with the new value before the highlight moves. Each score icon is tagged with the
 * TrustScoreInput semantics property, so a node can be found by its rating value.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.TrustRatingItem

// Semantics property carrying the rating value of a score option
val TrustScoreInput = SemanticsPropertyKey<Int>(name = "TrustScoreInput")
/**
 * Delegated property lets a semantics block write trustScoreInput = value, which stores it under
 * the TrustScoreInput key.
 */
var SemanticsPropertyReceiver.trustScoreInput by TrustScoreInput

@Composable
fun StepHeader(text: String) {
    // heading() marks the text as a heading for accessibility services, and the minimum height
    // keeps the header at least that tall even when the text is empty or a single line.
    WarpText(
        modifier = Modifier
            .heightIn(min = dimensionResource(R.dimen.feedback_step_header_min_size))
            .padding(bottom = WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .semantics { heading() },
        textAlign = TextAlign.Center,
        text = text,
        style = WarpTextStyle.Title3,
    )
}

@Composable
fun QuestionStep(
    item: QuestionItem,
    selectedOption: Int?,
    answerQuestion: (option: Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .widthIn(max = dimensionResource(R.dimen.feedback_input_max_width))
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space5),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null questionText gives an empty header instead of dropping it, so the score row stays
        // below the same header space.
        StepHeader(text = item.questionText ?: "")

        ScoreInput(
            selectedRating = selectedOption,
            selectRating = { answerQuestion(it) },
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = WarpTheme.colors.background.infoSubtle,
                    shape = WarpTheme.shapes.roundedMedium,
                )
                .padding(WarpTheme.dimensions.space2),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A null hintText still draws the tinted info box, just with no text inside.
            WarpText(text = item.hintText ?: "")
        }
    }
}

@Composable
fun ScoreInput(
    selectedRating: Int? = null,
    selectRating: (Int) -> Unit,
) {
    // remember keeps one list across recompositions. The ratings run 1 to 4 from sad to happy, and
    // these values must match the cases in contentDescription, or an icon loses its description.
    val ratingValues = remember {
        listOf(
            TrustRatingItem(R.drawable.nmp_smiley_sad, 1),
            TrustRatingItem(R.drawable.nmp_smiley_neutral, 2),
            TrustRatingItem(R.drawable.nmp_smiley_good, 3),
            TrustRatingItem(R.drawable.nmp_smiley_happy, 4),
        )
    }

    Row(
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        ratingValues.forEach { item ->
            val isSelected = selectedRating != null && selectedRating == item.ratingValue
            // The selected option uses the larger dimension, so a tap grows that icon and the
            // previously selected one shrinks back.
            val iconSize =
                if (isSelected) dimensionResource(R.dimen.feedback_option_selected_size)
                else dimensionResource(R.dimen.feedback_option_default_size)
            // A radius of half the icon size keeps the ripple within the circular icon. The colour
            // falls back to Color.Unspecified when no ripple configuration is provided.
            val ripple = ripple(
                radius = iconSize / 2,
                color = LocalRippleConfiguration.current?.color ?: Color.Unspecified,
            )
            // remember inside forEach is tied to call position; the list is fixed, so each option
            // keeps its own interaction source across recompositions.
            val interactionSource = remember { MutableInteractionSource() }

            // clip comes before clickable so the press indication is drawn inside the circle. For
            // example, with selectedRating 3, option 3 is full size and opaque, while options 1, 2
            // and 4 use the default size at alpha 0.5.
            Icon(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple,
                        onClick = { selectRating(item.ratingValue) },
                    )
                    .semantics { trustScoreInput = item.ratingValue }
                    .sizeIn(maxWidth = iconSize, maxHeight = iconSize)
                    .then(
                        if (selectedRating != null && !isSelected) Modifier.alpha(0.5f) else Modifier,
                    ),
                painter = painterResource(item.iconResource),
                contentDescription = item.contentDescription(),
                tint = WarpTheme.colors.background.primary,
            )
        }
    }
}

@Composable
fun TrustRatingItem.contentDescription(): String? {
    // Any rating outside 1 to 4 returns null, leaving that icon without a content description.
    return when (ratingValue) {
        1 -> stringResource(R.string.content_description_feedback_bad)
        2 -> stringResource(R.string.content_description_feedback_medium)
        3 -> stringResource(R.string.content_description_feedback_good)
        4 -> stringResource(R.string.content_description_feedback_very_good)
        else -> null
    }
}

@Preview
@Composable
private fun QuestionStepPreview() {
    // The theme block is empty, so this preview shows no step content.
    NMPTheme {
    }
}
