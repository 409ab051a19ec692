/*
 * Renders the shipping onboarding sheet from an OnboardingModal in one scrolling column: a title
 * row with a close button, then a padded block per detail, then an optional quiet button. The
 * composable keeps no state except its scroll position. Closing and opening the link go back to
 * the caller through closeWindow and openExternalLink. Null text fields are either skipped or
 * shown as empty text, so partial server content still lays out.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * The "how shipping works" sheet: a title, one block per detail (heading, body and small print,
 * which may carry HTML) and a link out to read more.
 */
@Composable
fun ShipItOnboardingContent(
    onboardingModal: OnboardingModal,
    closeWindow: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    // Padding comes after verticalScroll in the chain, so it is part of the scrolled content
    // rather than a fixed frame around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the close button leaves, so a long title
            // wraps instead of pushing the button out. Heading semantics let screen readers jump
            // to it. A null title shows as empty text.
            WarpText(
                text = onboardingModal.title.orEmpty(),
                modifier = Modifier
                    .weight(1f)
                    .semantics { heading() },
                style = WarpTextStyle.Title3,
            )
            IconButton(onClick = closeWindow) {
                WarpIcon(icon = WarpIconResources.close)
            }
        }
        // Details are laid out in the order the server sends them, and each block gets its own top
        // spacing.
        onboardingModal.details.forEach { detail ->
            Column(modifier = Modifier.padding(top = WarpTheme.dimensions.space3)) {
                // Heading, body and small text are each drawn only when non-null. A detail with
                // all three null still leaves an empty padded Column.
                detail.heading?.let { TextWithHtmlTags(text = it, style = WarpTextStyle.BodyStrong) }
                detail.body?.let {
                    TextWithHtmlTags(
                        text = it,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    )
                }
                detail.smallText?.let {
                    TextWithHtmlTags(
                        text = it,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.Detail,
                        color = WarpTheme.colors.text.subtle,
                    )
                }
            }
        }
        // The button appears only when both actions and viewDetails are present. Tapping it does
        // nothing if the link is null.
        onboardingModal.actions?.viewDetails?.let { viewDetails ->
            WarpButton(
                text = viewDetails.text.orEmpty(),
                onClick = { viewDetails.link?.let(openExternalLink) },
                modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}
