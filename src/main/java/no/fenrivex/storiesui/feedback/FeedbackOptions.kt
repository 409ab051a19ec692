/*
 * Renders feedback choices as a vertical list of full-width text buttons, each showing an optional
 * emoji, an optional label and a checkmark when chosen. FeedbackOptions reads the caller's
 * selectedButton state and reports clicks through onSelected. Each OptionButton turns its click
 * into the option's id. Selection only changes when the caller writes the id back into that state,
 * and once it holds any id, every button is disabled, so the first choice locks the list.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.FeedbackOption
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * The state starts at null and the empty onSelected never sets it, so the preview shows all three
 * options enabled and unselected.
 */
@Preview
@Composable
fun FeedbackOptionsPreview(
) {
    FeedbackOptions(
        feedbackOptions = listOf(
            FeedbackOption(id = "0", label = "Love!", emoji = "😍"),
            FeedbackOption(id = "1", label = "It's alright.", emoji = "👌"),
            FeedbackOption(id = "2", label = "Hate it.", emoji = "👎")
        ),
        selectedButton = remember { mutableStateOf(null) },
        onSelected = {},
        modifier = Modifier
    )
}

@Composable
fun FeedbackOptions(
    feedbackOptions: List<FeedbackOption>,
    selectedButton: State<String?>,
    onSelected: (String) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(StoryTheme.dimensions.paddingSmall),
    ) {
        feedbackOptions.forEach {
            // Options stay clickable only until one has been chosen
            val enabled = selectedButton.value == null
            // Matching is by id only, so two options sharing an id would both show as selected.
            val selected = selectedButton.value == it.id

            OptionButton(
                option = it,
                enabled = enabled,
                selected = selected
            ) { option ->
                onSelected(option)
            }
        }
    }
}

@Composable
private fun OptionButton(
    option: FeedbackOption,
    enabled: Boolean,
    selected: Boolean,
    onClick: (String) -> Unit,
) {
    // A selected row gets a 20% white background over the story surface; other rows pass no
    // explicit color.
    val color = if (selected) {
        Color.White.copy(alpha = 0.2f)
    } else {
        Color.Unspecified
    }

    TextButton(
        onClick = { onClick.invoke(option.id) },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = color,
            contentColor = StoryTheme.colors.storyText,
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            EmojiOption(option)
            // The RowScope is handed down so the label can use weight(1f), which gives it the
            // row's leftover width and pushes the checkmark to the end edge.
            TextOption(this, option)

            // Only the chosen row gets the checkmark, and it has no content description.
            if (selected) {
                Image(
                    painter = painterResource(id = R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = StoryTheme.dimensions.paddingMedium,
                        end = StoryTheme.dimensions.paddingMedium,
                    )
                )
            }
        }
    }
}

@Composable
private fun EmojiOption(option: FeedbackOption) {
    // A null emoji emits nothing, so the label starts at the row's start edge.
    option.emoji?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = StoryTheme.dimensions.paddingMedium,
                end = StoryTheme.dimensions.paddingMedium,
                top = StoryTheme.dimensions.paddingSmall,
                bottom = StoryTheme.dimensions.paddingSmall,
            ),
            style = TextStyle(fontSize = 34.sp)
        )
    }
}

@Composable
private fun TextOption(scope: RowScope, option: FeedbackOption) {
    option.label?.let {
        // Modifier.weight is a RowScope extension, so it is only reachable inside this apply
        // block.
        scope.apply {
            Text(
                modifier = Modifier.weight(1f),
                text = it,
                style = StoryTheme.typography.feedbackOption,
                color = StoryTheme.colors.storyText,
            )
        }
    }
}
