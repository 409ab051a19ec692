/*
 * Renders a dispute-flow screen that lists next steps inside the shared DisputeContent frame.
 * Title, subtitle, button label and the three callbacks pass straight through, and the body draws
 * one row per step. Each row picks its icon from the step's id, then shows the linked text and the
 * plain text when present, in that order. Light and night previews render the screen and single
 * rows, fed by getNextStepViewContentData, which mixes several icon ids, a null id and steps
 * carrying linked text.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.disputev3.data.NextStepViewContentData
import no.fenrivex.transactiontorget.disputev3.data.Step

/**
 * The back button is always shown because hideBackButton is fixed to false, and each callback is
 * handed to DisputeContent unchanged.
 */
@Composable
fun NextStepView(
    contentData: NextStepViewContentData,
    onBackPressed: () -> Unit,
    onClosePressed: () -> Unit,
    onNextPressed: () -> Unit
) {
    DisputeContent(
        title = contentData.title,
        subTitle = contentData.subTitle,
        nextButtonTitle = contentData.nextButtonTitle,
        onClosePressed = onClosePressed,
        onBackPressed = onBackPressed,
        onNextPressed = onNextPressed,
        hideBackButton = false
    ) {
        // A null steps list and an empty one both leave the body empty; otherwise rows appear in
        // list order.
        contentData.steps?.forEach {
            StepView(it)
        }
    }
}

@Composable
fun StepView(
    step: Step
) {
    // Rows with an id get no extra padding because the icon takes the leading space. Rows without
    // an id draw no icon and are instead inset by space3 at the start and space1 at the top.
    Row(
        modifier = if (step.id != null) Modifier else Modifier.padding(
            start = WarpTheme.dimensions.space3,
            top = WarpTheme.dimensions.space1
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps without an id get no icon; unknown ids fall back to the support icon
        when (step.id) {
            // Drawing nothing here is what pairs with the padded modifier above for id-less rows.
            null -> {}
            "documentItem" -> WarpIcon(icon = WarpIconResources.camera)
            "contactSeller" -> WarpIcon(icon = WarpIconResources.message)
            "delayPayment" -> WarpIcon(icon = WarpIconResources.clock)
            "contactSupport" -> WarpIcon(icon = WarpIconResources.support)
            "shipping" -> WarpIcon(icon = WarpIconResources.delivery)
            else -> WarpIcon(icon = WarpIconResources.support)
        }

        // Linked text comes before plain text, so a step with both shows them side by side in this
        // one Row. The links are turned into a persistent list before being passed to
        // TextViewWithLink.
        step.textWithLinks?.let {
            TextViewWithLink(
                it.text,
                it.links.toPersistentList(),
                WarpTheme.typography.detail,
                modifier = Modifier.padding(WarpTheme.dimensions.space1)
            )
        }

        // Only null is skipped, so an empty string still adds a padded caption element to the row.
        step.text?.let {
            WarpText(
                it,
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                style = WarpTextStyle.Caption
            )
        }
    }
}

/**
 * Each preview is declared twice: once on a white background and once in night mode.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun NextStepPreview() {
    NMPTheme {
        // Title, subtitle and button label are set here, but the step list comes from
        // getNextStepViewContentData.
        NextStepView(
            NextStepViewContentData(
                title = "Next steps",
                subTitle = "You need to do the following",
                steps = getNextStepViewContentData().steps,
                nextButtonTitle = "Next",
                data = ActionData()
            ),
            onBackPressed = {},
            onClosePressed = {},
            onNextPressed = {})
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun StepPreview() {
    NMPTheme {
        Column {
            // Index 0 is the documentItem step (camera icon) and index 2 is a contactSeller step
            // (message icon). The non-null assertion holds because that function always sets
            // steps.
            StepView(step = getNextStepViewContentData().steps!![0])
            StepView(step = getNextStepViewContentData().steps!![2])
            // A null id with both texts exercises the padded, icon-less path, showing the linked
            // text followed by the plain caption.
            StepView(
                Step(
                    text = "Take pictures of both the condition of the item and the packaging it came in. Do not do anything with the item itself.",
                    id = null, textWithLinks = TextWithLinks(
                        text = "For more information on the [ship-it] claim policy, please refer to our <tos>Terms & Conditions</tos>.",
                        links = listOf(
                            Link(
                                "tos",
                                "https://helpcenter.example/hc/articles/shipping-rules#complaints"
                            )
                        )
                    )
                )
            )
            // This step has an icon and linked text, plus an empty caption that still takes its
            // padding.
            StepView(
                Step(
                    id = "contactSeller", text = "", textWithLinks = TextWithLinks(
                        text = "For more information on the [ship-it] claim policy, please refer to our <tos>Terms & Conditions</tos>.",
                        links = listOf(
                            Link(
                                "tos",
                                "https://helpcenter.example/hc/articles/shipping-rules#complaints"
                            )
                        )
                    )
                )
            )
        }
    }
}

/**
 * Builds a new content object on every call. StepPreview reads steps by index, so reordering this
 * list changes which rows it shows. The six steps cover documentItem, delayPayment, contactSeller
 * twice, shipping and one null id.
 */
fun getNextStepViewContentData() = NextStepViewContentData(
    title = "Next steps",
    subTitle = "You need to do the following",
    steps = listOf(
        Step(
            text = "Take pictures of both the condition of the item and the packaging it came in. Do not do anything with the item itself.",
            id = "documentItem", textWithLinks = null
        ),
        Step(text = "<TJT placeholder text>", id = "delayPayment", textWithLinks = null),
        Step(
            text = "Contact the seller. In most cases, this is the fastest way to find a good solution. If you can't find a solution, customer service will help you.",
            id = "contactSeller", textWithLinks = null
        ),
        Step(
            text = "It is important that you create a case with the shipping company as soon as possible if you suspect shipping damage or package mix-up",
            id = "shipping", textWithLinks = null
        ),
        Step(
            text = "", id = null, textWithLinks = TextWithLinks(
                text = "For more information on the [ship-it] claim policy, please refer to our <tos>Terms & Conditions</tos>.",
                links = listOf(
                    Link(
                        "tos",
                        "https://helpcenter.example/hc/articles/shipping-rules#complaints"
                    )
                )
            )
        ),
        Step(
            text = "", id = "contactSeller", textWithLinks = TextWithLinks(
                text = "For more information on the [ship-it] claim policy, please refer to our <tos>Terms & Conditions</tos>.",
                links = listOf(
                    Link(
                        "tos",
                        "https://helpcenter.example/hc/articles/shipping-rules#complaints"
                    )
                )
            )
        )
    ),
    nextButtonTitle = "Next",
    data = ActionData()
)
