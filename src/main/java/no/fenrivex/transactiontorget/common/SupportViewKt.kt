/*
 * Renders a support section: a divider, a heading from the support title, then one clickable icon
 * row per action that is present, then a bottom gap. Rows appear in a fixed order (cancel,
 * complaints, shipping issues, help center), whatever order the caller builds them in. A click
 * wraps its Action in the matching SupportUiEvents subtype and hands it to the caller's callback,
 * so this view keeps no state and performs no navigation itself.
 */
package no.fenrivex.transactiontorget.common

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.SupportActions
import no.fenrivex.transactiontorget.compose.IconWithText

/**
 * Emits its children straight into the caller's layout with no container of its own, so the caller
 * needs a vertical container such as Column for them to stack; the preview supplies one.
 */
@Composable
fun SupportView(
    support: Support,
    onSupportActionClicked: (SupportUiEvents) -> Unit
) {
    // space2 padding applies on every side, giving the divider a gap both above and below it.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
    // The heading semantics let screen readers jump to this title as a section heading.
    WarpText(
        text = support.title,
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            )
            .semantics { heading() },
        style = WarpTextStyle.BodyStrong
    )
    // A null action drops its row entirely, but an action whose text is null still shows a
    // clickable row with an empty label.
    support.supportActions.cancelTransaction?.let { action ->
        IconWithText(
            title = action.text.orEmpty(),
            iconResource = WarpIconResources.cancel,
            onItemClicked = { onSupportActionClicked.invoke(SupportUiEvents.CancelTransaction(action)) }
        )
    }
    support.supportActions.complaintsArticle?.let { action ->
        IconWithText(
            title = action.text.orEmpty(),
            iconResource = WarpIconResources.warning,
            onItemClicked = { onSupportActionClicked.invoke(SupportUiEvents.ComplaintsArticle(action)) }
        )
    }
    // Shipping issues comes before help center here, even though SupportActions lists help center
    // first in the preview.
    support.supportActions.shippingIssuesArticle?.let { action ->
        IconWithText(
            title = action.text.orEmpty(),
            iconResource = WarpIconResources.shipping,
            onItemClicked = { onSupportActionClicked.invoke(SupportUiEvents.ShippingIssuesArticle(action)) }
        )
    }
    support.supportActions.helpCenter?.let { action ->
        IconWithText(
            title = action.text.orEmpty(),
            iconResource = WarpIconResources.question,
            onItemClicked = { onSupportActionClicked.invoke(SupportUiEvents.HelpCenter(action)) }
        )
    }
    // Bottom gap so the last row does not touch whatever follows.
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
}

/**
 * Two previews: one in night mode and one on a white background.
 */
@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun SupportViewPreview() {
    // All four actions are set so the preview shows every row.
    val supportActions = SupportActions(
        cancelTransaction = Action(text = "Cancel transaction"),
        complaintsArticle = Action(text = "Complaints"),
        helpCenter = Action(text = "Help center"),
        shippingIssuesArticle = Action(text = "Shipping issues")
    )
    val support = Support(
        title = "Support",
        supportActions = supportActions
    )
    NMPTheme {
        // Column stacks the siblings that SupportView emits.
        Column {
            SupportView(support, {})
        }
    }
}
