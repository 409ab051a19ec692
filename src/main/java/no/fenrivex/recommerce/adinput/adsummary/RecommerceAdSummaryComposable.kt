/*
 * Draws a full-width tappable row with a shipping icon, the action's text and a right chevron, and
 * passes the action's link to the caller's openLink callback when tapped. The preview renders it
 * inside NMPTheme with a sample text and no link.
 */
package no.fenrivex.recommerce.adinput.adsummary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction

@Composable
internal fun SeeStatusButton(seeStatusAction: SeeStatusAction, openLink: (String) -> Unit) {
    // Nothing is drawn when text is null. If text is set but link is null, the row still shows and
    // takes taps, but a tap does nothing.
    seeStatusAction.text?.let {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(WarpTheme.dimensions.space7)
                .background(color = WarpTheme.colors.background.default)
                .clickable { seeStatusAction.link?.let { link -> openLink(link) } }
                .padding(horizontal = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpIcon(
                icon = WarpIconResources.shipping
            )

            // weight(1f) gives the text all the width left after the two icons, which keeps the
            // chevron at the right edge.
            WarpText(
                text = it,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = WarpTheme.dimensions.space2)
            )
            // With a null contentDescription, accessibility services treat the chevron as
            // decorative.
            Icon(
                painter = painterResource(id = R.drawable.finn_chevron_right),
                contentDescription = null,
                tint = WarpTheme.colors.icon.subtle
            )
        }
    }
}

@Preview
@Composable
private fun SeeStatusButtonPreview() {
    NMPTheme {
        // The link is null here, so tapping the preview never calls the empty lambda.
        SeeStatusButton(SeeStatusAction("Visit the status page", null)) {}
    }
}
