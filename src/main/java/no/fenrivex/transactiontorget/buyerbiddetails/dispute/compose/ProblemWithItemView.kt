/*
 * Builds a Compose bottom-sheet body for a buyer's dispute. It shows a cancel button, a title, a
 * list of steps, a warning box about buyer rights with a tappable "read more" line, and a button
 * to postpone payment. DisputeViewContent takes all text from a DisputeViewContentData and never
 * acts on taps itself; each tap goes out through one of its callback parameters. StepItem draws
 * one Step, with an icon chosen from the step id and a link line only when the step has actions.
 * getActionTitle and getAnnotatedString turn an action into coloured link text.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import android.widget.TextView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.ContactCustomerSupport
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.DetailsStepAction
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.LostItem
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Step

import theme.FinnTheme

/**
 * Each tap maps to a different callback: cancel calls closeSheet, a step link passes its whole
 * Step to onStepItemClicked, the read-more line passes readMoreLink to onBuyerRightsClicked, and
 * the bottom button passes the fixed key "extendApproval" to onBottomSheetDismissAction.
 */
@Composable
fun DisputeViewContent(
    disputeViewContentData: DisputeViewContentData,
    onBottomSheetDismissAction: (key: String) -> Unit,
    onStepItemClicked: (Step) -> Unit,
    onBuyerRightsClicked: (url: String) -> Unit,
    closeSheet: () -> Unit
) {
    FinnTheme {
        // verticalScroll comes before padding, so the padding sits inside the scrolling area and
        // scrolls with the content. A long step list therefore stays reachable on a short screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(FinnTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.Start
        ) {
            // End alignment in this inner column pushes only the cancel button to the right edge,
            // while the outer column keeps everything else aligned to the start.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                // Cancel calls closeSheet directly and does not go through
                // onBottomSheetDismissAction, so the caller gets no key for this way of closing.
                FinnBorderlessButton(
                    style = ButtonStyle.Primary(ButtonSize.Small),
                    text = stringResource(id = no.fenrivex.dna.R.string.cancel),
                    iconConfig = IconConfig(
                        no.fenrivex.dna.R.drawable.ic_close,
                        IconPlacement.End,
                        FinnTheme.dimensions.paddingMicro
                    ),
                    onClick = closeSheet
                )
            }

            Text(
                text = disputeViewContentData.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.colors.textPrimary
            )

            // Steps are drawn in list order, one StepItem each. They are all composed at once, not
            // lazily, and an empty list leaves this column blank.
            Column {
                disputeViewContentData.steps.forEach {
                    StepItem(it, onStepItemClicked)
                }
            }

            // Modifier order matters here. Padding comes first, so it acts as an outer margin. The
            // clip applies before the background, so the warning colour stays inside the rounded
            // corners the border follows.
            Row(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingMediumLarge,
                        bottom = FinnTheme.dimensions.paddingMediumLarge
                    )
                    .clip(FinnTheme.shapes.roundedCornerSmall)
                    .border(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.colors.decorationSubtle,
                        shape = FinnTheme.shapes.roundedCornerSmall
                    )
                    .wrapContentHeight()
                    .background(FinnTheme.colors.bgWarning)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val padding = FinnTheme.dimensions.paddingMedium
                // Top alignment keeps the icon next to the first line when the text beside it
                // wraps. Unspecified tint keeps the drawable's own colours, and the null
                // description means accessibility services skip it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_alert_warning),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .wrapContentSize()
                        .padding(start = padding, top = padding)
                )

                // The bottom padding belongs only to the read-more line, so the rights text and
                // its link sit close together to the right of the icon.
                Column {
                    // Its colour comes from a colour resource rather than FinnTheme.colors, unlike
                    // the link line below it.
                    Text(
                        text = disputeViewContentData.buyerRightsText,
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium
                        ),
                        style = FinnTheme.typography.caption,
                        color = colorResource(no.fenrivex.dna.R.color.text_on_bright)
                    )

                    // Only this "read more" line is clickable, and it always reports
                    // readMoreLink. The text above it does nothing on tap.
                    Text(
                        text = getAnnotatedString(disputeViewContentData.readMoreUnderlineText),
                        modifier = Modifier
                            .padding(
                                start = FinnTheme.dimensions.paddingMedium,
                                end = FinnTheme.dimensions.paddingMedium,
                                bottom = FinnTheme.dimensions.paddingMedium
                            )
                            .clickable { onBuyerRightsClicked(disputeViewContentData.readMoreLink) },
                        style = FinnTheme.typography.caption.copy(textDecoration = TextDecoration.Underline),
                        color = FinnTheme.colors.textPrimary
                    )
                }
            }

            Text(
                text = disputeViewContentData.extendApprovalText,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
                style = FinnTheme.typography.caption,
                color = FinnTheme.colors.textPrimary
            )
            // The key "extendApproval" is a plain string literal, so whatever handles
            // onBottomSheetDismissAction has to compare against exactly this text.
            FinnButton(
                text = disputeViewContentData.extendApprovalActionText,
                onClick = {
                    onBottomSheetDismissAction(
                        "extendApproval"
                    )
                },
                style = ButtonStyle.Primary()
            )
        }
    }
}

/**
 * Lays out a row with an icon on the left and, in a column on the right, the step text and an
 * optional link. Tapping the link reports the whole Step, not just its action.
 */
@Composable
fun StepItem(step: Step, onStepItemClicked: (Step) -> Unit) {
    Row(
        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon comes from getIconResource(step.id). An unknown id does not fail; it falls back
        // to the support icon.
        Image(
            painter = painterResource(id = getIconResource(step.id)),
            contentDescription = null,
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
        )
        // The TextView factory runs once, and update runs again on recomposition and re-parses
        // step.text. Compact mode separates block elements with a single line break, so in the
        // preview a bold "<b>Kontakt selger.</b>" renders as bold text, not raw tags.
        Column {
            // Step text may contain HTML markup, so it is rendered through a TextView
            AndroidView(
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
                factory = { TextView(it) },
                update = { textView ->
                    textView.text =
                        HtmlCompat.fromHtml(step.text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            )

            // The link line appears only when actions is non-null. If neither inner action has
            // text, the title is empty, yet the empty Text is still added and still clickable.
            step.actions?.let {
                Text(
                    text = getAnnotatedString(getActionTitle(it)),
                    modifier = Modifier
                        .padding(
                            bottom = FinnTheme.dimensions.paddingSmall
                        )
                        .clickable { onStepItemClicked(step) },
                    style = FinnTheme.typography.captionStrong,
                    color = FinnTheme.colors.textPrimary
                )
            }
        }
    }
}

/**
 * Picks the first title available. For example, the preview's contactSupport step yields "Kontakt
 * kundeservice" and its lostItem step yields "Les mer om tapte pakker". When both are missing the
 * result is "" rather than null.
 */
private fun getActionTitle(stepAction: DetailsStepAction): String =
    stepAction.contactCustomerSupport?.text ?: run {
        // Reached only when contactCustomerSupport gives no text. If lostItem also gives none, the
        // elvis on the next line supplies the empty string.
        stepAction.lostItem?.text
    } ?: ""

/**
 * Matching is exact and case-sensitive. "contactSupport" and every unlisted id both map to
 * ic_support, so a misspelt id shows the support icon without any error.
 */
private fun getIconResource(name: String) = when (name) {
    "lostItem" -> R.drawable.ic_torget_delivery
    "documentItem" -> R.drawable.ic_camera
    "contactSeller" -> R.drawable.ic_messages_gray
    "contactSupport" -> R.drawable.ic_support
    else -> R.drawable.ic_support
}

@Composable
fun getAnnotatedString(text: String): AnnotatedString = buildAnnotatedString {
    withStyle(
        SpanStyle(
            color = FinnTheme.colors.textAction
        )
    ) {
        append(text)
    }
}

/**
 * Uses four empty lambdas, so taps in the preview do nothing. The sample steps cover every id
 * getIconResource lists, including one with HTML markup and two with different action types.
 */
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Composable
fun DisputeViewContentPreview() {
    DisputeViewContent(
        DisputeViewContentData(
            "Dette bør du gjøre nå:",
            "Når du handler brukte varer fra privatpersoner har du ikke angrerett, og reglene for å klage er strengere.",
            "Les mer om rettigheter du har som kjøper",
            "https://hjelpesenter.example/hc/no/articles",
            listOf(
                Step("documentItem", "Ikke gjør noe med selve varen, ta bilder av både varens tilstand og innpakningen den kom i.", null),
                Step(
                    "contactSupport",
                    "Hvis det gjelder skadet eller forsvunnet vare kan du kontakte kundeservice.",
                    DetailsStepAction(ContactCustomerSupport("Kontakt kundeservice"), null)
                ),
                Step(
                    "lostItem",
                    "Hvis pakken din er forsvunnet. Ta kontakt med fraktselskapet.",
                    DetailsStepAction(null, LostItem("Les mer om tapte pakker", ""))
                ),
                Step(
                    "contactSeller",
                    "<b>Kontakt selger.</b> I de fleste tilfeller er dette den raskeste måten å finne en god løsning.",
                    null
                )
            ),
            "Utbetalingen utsettes 10 dager eller til dere finner en løsning og aktiverer utbetalingen på statussiden.",
            "Utsett betaling"
        ),
        {},
        {},
        {},
        {}
    )
}
