/*
 * Holds fixed composable lambdas, each kept in an object field so the same instance is reused
 * rather than rebuilt whenever it is needed. Some draw small fragments, such as an attachment icon
 * with a divider or a currency symbol. Others render whole dispute views with sample data and
 * empty callbacks. Each object groups the lambdas for one view, and the fields are read
 * independently, so no call order is required.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.formatting.R
import no.fenrivex.transactiontorget.disputev3.data.AttachmentResponse
import no.fenrivex.transactiontorget.disputev3.data.AttachmentState
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormPageState
import no.fenrivex.transactiontorget.disputev3.data.Step

object `ComposableSingletons$DisputeFormViewKt` {
    /**
     * The divider's height is the small icon size, so it is as tall as the icon beside it; its
     * thickness is space1 and its color is the default background.
     */
    internal val lambda_1: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.attachement,
            size = WarpTheme.dimensions.icon.small,
            color = WarpTheme.colors.icon.primary
        )
        VerticalDivider(
            modifier = Modifier.height(WarpTheme.dimensions.icon.small),
            thickness = WarpTheme.dimensions.space1,
            color = WarpTheme.colors.background.default
        )
    }

    /**
     * Both attachments share one name, so the list shows duplicate file names side by side. The
     * false is hideBackButton, so the back button shows; every callback here is an empty no-op.
     */
    internal val lambda_2: @Composable () -> Unit = {
        DisputeFormViewContent(
            disputeFormContentData,
            listOf(
                AttachmentResponse("Screenshot 2024-03-14 at 09.02.13.png", ""),
                AttachmentResponse("Screenshot 2024-03-14 at 09.02.13.png", "")
            ),
            DisputeFormPageState(
                attachmentState = AttachmentState(
                    false,
                    false,
                    maxFileSizeErrorMessage = "maxFileSizeErrorMessage",
                    maxNumberOfFilesErrorMessage = "maxNumberOfFilesErrorMessage"
                )
            ),
            {},
            {},
            {},
            {},
            {},
            false,
            {}
        )
    }
}

object `ComposableSingletons$NewPriceViewKt` {
    /**
     * The symbol is read through stringResource during composition, so it follows whatever
     * resources are active when this lambda runs.
     */
    internal val lambda_1: @Composable () -> Unit = {
        WarpText(
            text = stringResource(id = R.string.currency_symbol_brand_default),
            style = WarpTextStyle.Title2,
            color = WarpTheme.colors.text.default
        )
    }
}

object `ComposableSingletons$NextStepViewKt` {
    /**
     * Content is passed by name and the three callbacks positionally, all as empty lambdas, so any
     * taps in this rendering do nothing.
     */
    internal val lambda_1: @Composable () -> Unit = {
        NextStepView(content = nextStepViewContentData, {}, {}, {})
    }

    /**
     * Only this single step is rendered, with its third argument left null.
     */
    internal val lambda_2: @Composable () -> Unit = {
        StepView(step = Step("documentItem", "Ikke gjør noe med selve varen, ta bilder av både varens tilstand og innpakningen den kom i.", null))
    }
}

object `ComposableSingletons$SettlementRequestViewKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The request and its cancel variant get the same data object, so both are shown
            // stacked for one identical settlement request.
            SettlementRequest(
                content = settlementRequestViewContentData,
                {},
                {}
            )
            // Vertical padding applies to the top and bottom, so this otherwise empty spacer
            // yields a gap of twice space2 between the two blocks.
            Spacer(modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2))
            CancelSettlementRequest(
                content = settlementRequestViewContentData,
                {}
            )
        }
    }
}

object `ComposableSingletons$SettlementViewKt` {
    /**
     * Null fills the second positional parameter between the named content and the three named
     * no-op callbacks.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SettlementView(
            content = contentData,
            null,
            onOptionClicked = {},
            onCancelClicked = {},
            onContinueClicked = {}
        )
    }
}
