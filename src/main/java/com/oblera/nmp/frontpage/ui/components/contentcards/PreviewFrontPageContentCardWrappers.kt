/*
 * Renders one sample content card through PreviewFrontPageContentCardWrapper in the Compose
 * preview, once as an in-list card and once as a modal. Both previews share a single ContentCard
 * fixture. The in-list state is a copy that differs only in presentation, so editing the fixture
 * changes both previews. Each preview function carries eight @Preview annotations: a Pixel 4 and a
 * 1280x800dp tablet, each in light and dark mode at font scale 1 and 2. Every callback handed to
 * the wrapper is an empty lambda, so nothing is tracked, loaded, handled or dismissed while
 * previewing.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation
import no.fenrivex.promotions.contentcard.repository.ContentCardState

/**
 * Fixture with every optional field filled, so the preview shows the fullest card. The message
 * repeats one phrase six times to span several lines, which stresses wrapping most in the font
 * scale 2 previews. Both buttons are set with VERTICAL orientation, so the stacked button layout
 * is what gets previewed.
 */
private val contentCardModal = ContentCard(
        id = "CardId",
        thirdPartyId = "ThirdPartyId",
        title = "Work work",
        message = "Part time job?Part time job?Part time job?Part time job?Part time job?Part time job?",
        imageUrl = "test",
        imageContentDescription = null,
        cardLocation = CardLocation.FRONTPAGE,
        presentation = Presentation.MODAL,
        cardStyle = CardStyle.DEFAULT,
        cardLink = "https://www.marketplace.example",
        dismissible = true,
        primaryButton = ContentCardButton(
            text = "Se ledige deltidsjobber(Primary)",
            link = "https://www.marketplace.example",
        ),
        borderlessButton = ContentCardButton(
            text = "Se ledige deltidsjobber(Borderless)",
            link = "https://www.marketplace.example",
        ),
        buttonOrientation = ButtonOrientation.VERTICAL,
        backgroundColor = BackgroundColor.SUBTLE,
        contentAlignment = ContentAlignment.CENTER,
        searchResultIndex = null,
)

/**
 * copy keeps every field of the modal fixture and only swaps presentation to DEFAULT, so the two
 * previews compare identical content under the two presentations.
 */
private val contentCardInListState = ContentCardState.ShowCard(
    contentCard = contentCardModal.copy(presentation = Presentation.DEFAULT)
)

/**
 * Uses the fixture unchanged, so its presentation stays MODAL.
 */
private val contentCardModalState = ContentCardState.ShowCard(
    contentCard = contentCardModal
)

/**
 * Mobile group for the in-list preview: Pixel 4 with system bars. The four annotations cover light
 * and dark mode, each at font scale 1 and 2.
 */
@Preview(
    device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 1, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    group = "Mobile"
)
@Preview(
    device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 1, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    group = "Mobile"
)
@Preview(device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 2, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    group = "Mobile"
)
@Preview(device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 2, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    group = "Mobile"
)
/**
 * Tablet group uses a device spec string rather than a Devices constant: 1280dp by 800dp at 240
 * dpi, which is landscape because the width exceeds the height.
 */
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 1, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 1, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 2, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 2, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    group = "Tablet"
)
@Composable
internal fun PreviewContentCardInList() {
    NMPTheme {
        // The no-op lambdas match the wrapper's parameter shapes: trackShowEvent and
        // showCardInModal take one argument, handleAction takes two, and loadContentCard and
        // dismiss take none.
        PreviewFrontPageContentCardWrapper(state = contentCardInListState,
            trackShowEvent = { _ -> },
            loadContentCard = {},
            handleAction = { _, _ ->},
            showCardInModal = { _ -> },
            dismiss = {})
    }
}

/**
 * Same eight configurations as the in-list preview. Only this first one additionally sets
 * showBackground.
 */
@Preview(
    device = Devices.PIXEL_4,
    showSystemUi = true,
    showBackground = true,
    name = "Font size 1, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    group = "Mobile"
)
@Preview(
    device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 1, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    group = "Mobile"
)
@Preview(device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 2, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    group = "Mobile"
)
@Preview(device = Devices.PIXEL_4,
    showSystemUi = true,
    name = "Font size 2, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    group = "Mobile"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 1, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 1, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 2, bright mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    group = "Tablet"
)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    name = "Font size 2, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    group = "Tablet"
)
@Composable
internal fun PreviewContentCardModal() {
    NMPTheme {
        // Passes the MODAL state. Any request the wrapper makes to open the card in a modal goes
        // to the empty showCardInModal lambda.
        PreviewFrontPageContentCardWrapper(state = contentCardModalState,
            trackShowEvent = { _ -> },
            loadContentCard = {},
            handleAction = { _, _ ->},
            showCardInModal = { _ -> },
            dismiss = {})
    }
}
