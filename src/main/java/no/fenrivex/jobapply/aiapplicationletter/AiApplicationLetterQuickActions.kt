/*
 * Shows the quick actions as a row of bordered chips that scrolls sideways, and reports a tapped
 * action through the callback. The list composable goes through the actions in order, picks each
 * item's padding and hands the drawing to the item composable. A second item overload draws the
 * same chip from a plain string instead of a string resource id.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.jobapply.data.model.AiApplicationLetterQuickAction

import theme.FinnTheme

/**
 * An empty list gives an empty row that still keeps its bottom padding.
 */
@Composable
fun AiAssistantQuickActions(
  modifier: Modifier = Modifier,
  quickActionsList: List<AiApplicationLetterQuickAction>,
  onSendInputClicked: (AiApplicationLetterQuickAction) -> Unit,
) {
  // The caller's modifier comes first, so any size or padding it sets sits outside the scroll
  // container.
  Row(
    modifier =
      modifier
        .padding(bottom = WarpTheme.dimensions.space1)
        .horizontalScroll(rememberScrollState()),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    quickActionsList.forEachIndexed { index, quickAction ->
      // The last item also gets end padding so it does not touch the scroll edge
      val quickActionModifier =
        if (index == quickActionsList.lastIndex) {
          // With three actions, only index 2 takes this branch. A one-item list also takes it, so
          // that chip gets space on both sides.
          Modifier.padding(horizontal = WarpTheme.dimensions.space2)
        } else {
          Modifier.padding(start = WarpTheme.dimensions.space2)
        }
      // Clickable follows the spacing padding, so the gaps between chips can't be tapped. The
      // chip's border and inner padding can be tapped.
      AiAssistantQuickActionItem(
        modifier = quickActionModifier.clickable { onSendInputClicked(quickAction) },
        quickAction = quickAction,
      )
    }
  }
}

/**
 * The border is drawn before the inner padding, so the outline hugs the chip's edge and the text
 * sits inset inside it.
 */
@Composable
fun AiAssistantQuickActionItem(
  modifier: Modifier = Modifier,
  quickAction: AiApplicationLetterQuickAction,
) {
  Box(
    modifier =
      modifier
        .border(
          BorderStroke(
            width = FinnTheme.dimensions.strokeSmall,
            color = FinnTheme.warpColors.border.default,
          ),
          shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
        )
        .padding(
          horizontal = WarpTheme.dimensions.space2,
          vertical = WarpTheme.dimensions.space1,
        ),
  ) {
    Text(
      text = stringResource(id = quickAction.textResId),
      color = FinnTheme.warpColors.text.default,
      style = FinnTheme.typography.body,
    )
  }
}

@Composable
fun AiAssistantQuickActionItem(modifier: Modifier = Modifier, text: String) {
  Box(
    modifier =
      modifier
        .border(
          BorderStroke(
            width = FinnTheme.dimensions.strokeSmall,
            color = FinnTheme.warpColors.border.default,
          ),
          shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
        )
        .padding(
          horizontal = WarpTheme.dimensions.space2,
          vertical = WarpTheme.dimensions.space1,
        ),
  ) {
    Text(text = text, color = FinnTheme.warpColors.text.default, style = FinnTheme.typography.body)
  }
}
