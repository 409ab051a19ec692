/*
 * Renders a dispute step where the user enters an agreed new price for an ad and then continues.
 * NewPriceView wraps everything in NMPTheme and DisputeContent. Inside, it shows the ad summary
 * (AddInfo), a numeric price field (NewPriceInfo) and, while NewPriceState.isValid() holds, a
 * summary line. One NewPriceState instance is shared: the text field writes to it on every edit
 * and focus change, and the next handler and summary read from it. The preview builds the screen
 * from fixed sample data.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.disputev3.compose.state.NewPriceState
import no.fenrivex.transactiontorget.disputev3.data.AdData
import no.fenrivex.transactiontorget.disputev3.data.NewPriceViewContentData
import no.fenrivex.transactiontorget.disputev3.data.Proposal
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Suppress("LongMethod")
@Composable
fun NewPriceView(
    contentData: NewPriceViewContentData,
    newPriceState: NewPriceState,
    onClosePressed: () -> Unit,
    onNextPressed: () -> Unit,
    onBackPressed: () -> Unit
) {
    NMPTheme {
        // LocalSoftwareKeyboardController.current is nullable, so the hide call below uses a safe
        // call and does nothing when no controller is available.
        val keyboardController = LocalSoftwareKeyboardController.current
        DisputeContent(
            title = contentData.title,
            subTitle = contentData.subTitle,
            nextButtonTitle = contentData.nextButtonTitle,
            onClosePressed = onClosePressed,
            onBackPressed = onBackPressed,
            onNextPressed = {
                // Hide the keyboard and only continue with a valid price
                keyboardController?.hide()
                if (newPriceState.isValid()) {
                    // Reached only when the state is valid. Otherwise the press just hides the
                    // keyboard, and isError is left as the last edit set it.
                    onNextPressed()
                }
            },
            false
        ) {
            // Children are passed as DisputeContent's trailing content lambda, in display order:
            // ad row, price field, optional summary.
            AddInfo(ad = contentData.adData)
            NewPriceInfo(proposal = contentData.proposalData, state = newPriceState)
            if (newPriceState.isValid()) {
                // getSummaryText receives the proposal's summaryText. The line is omitted entirely
                // rather than shown empty when the price is invalid.
                WarpText(text = newPriceState.getSummaryText(contentData.proposalData.summaryText))
            }
        }
    }
}

@Composable
fun NewPriceInfo(proposal: Proposal, state: NewPriceState) {
    // onValueChange stores the raw text first and then recomputes isError from isValid(), so the
    // error always reflects the latest edit. helperText shows errorMessage only while isError is
    // true; otherwise it is null and no helper line appears.
    WarpTextField(
        value = state.text,
        onValueChange = {
            state.text = it
            state.isError = !state.isValid()
        },
        modifier = Modifier
            .onFocusChanged {
                // Focus gains and losses are forwarded to the state as a boolean; the field itself
                // keeps no focus state.
                state.onFocusChange(it.isFocused)
            }
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        placeholder = proposal.title,
        isError = state.isError,
        helperText = if (state.isError) state.errorMessage else null,
        suffix = { WarpText(text = "kr") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        singleLine = true
    )
}

@Composable
fun AddInfo(ad: AdData) {
    // mergeDescendants makes accessibility services treat the title, price and image as a single
    // node.
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space1)
            .semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all width left after the fixed-size image. Both share
        // the space6 height, so the two lines are spread vertically against the image.
        Column(
            modifier = Modifier
                .height(WarpTheme.dimensions.space6)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(text = ad.title, style = WarpTextStyle.BodyStrong)
            WarpText(text = ad.adPriceString)
        }
        // Clip and border use the same RoundedCornerShape radius, so the border traces the clipped
        // corners.
        ImageWithNmpColorPlaceholder(
            url = ad.image,
            modifier = Modifier
                .size(size = WarpTheme.dimensions.space6)
                .clip(shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                .border(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                ),
            contentDescription = if (ad.image?.isNotEmpty() == true) {
                // Chosen when image is non-null and non-empty. A null or empty string falls
                // through to the no-picture description.
                stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_picture)
            } else {
                stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_no_picture)
            }
        )
    }
}

/**
 * Two previews: light mode with a white background and night mode.
 */
@Preview(backgroundColor = 0xffffff, showBackground = true)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun NewPriceViewPreview() {
    NewPriceView(
        contentData = getNewPriceContentData(),
        newPriceState = NewPriceState(),
        onClosePressed = {},
        onNextPressed = {},
        onBackPressed = {}
    )
}

/**
 * Sample content for the preview only; prices and amounts here are display strings, not parsed
 * numbers.
 */
fun getNewPriceContentData(): NewPriceViewContentData {
    return NewPriceViewContentData(
        title = "What price have you agreed upon?",
        subTitle = "Enter the new price you have agreed upon",
        adData = AdData(
            title = "Helly Hansen · Verglas Infinity...",
            adPriceString = "Offer price 3 200 kr",
            currentOfferHeader = "New Price",
            image = "https://images.example/assets/logo-large.png"
        ),
        proposalData = Proposal(
            title = "New price",
            amount = "3000",
            "",
            summaryText = "If accepted, 200 kr will be refunded"
        ),
        actionData = ActionData(
            title = "Send request",
            subTitle = "Are you sure you want to raise the request?",
            positiveActionButtonTitle = "Send",
            negativeActionButtonTitle = "Cancel"
        ),
        nextButtonTitle = "Send request"
    )
}
