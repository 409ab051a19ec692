/*
 * Shows a partner's name as a conversation header title in two forms: a collapsed single-line
 * Title3 text, and an expanded, centered, padded row. Both show empty text for a null name and
 * ellipsize anything past one line.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.data.Partner

@Composable
fun CollapsedConversationHeaderTitle(
    modifier: Modifier = Modifier,
    partner: Partner,
) {
    WarpText(
        text = partner.name.orEmpty(),
        style = WarpTextStyle.Title3,
        maxLines = 1,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun ExpandedConversationHeaderTitle(
    modifier: Modifier = Modifier,
    partner: Partner,
) {
    // The row fills the width, so Center arrangement keeps the name in the middle of the header.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Anonymous partners get the default text color; all others get the link color.
        WarpText(
            text = partner.name.orEmpty(),
            color = if (partner.anonymous) WarpTheme.colors.text.default else WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
