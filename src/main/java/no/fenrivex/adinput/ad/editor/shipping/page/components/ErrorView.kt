/*
 * Draws the shipping error screen as a centred column: an illustration, a title, a subtitle and
 * one primary button. The editing flag picks which of two sets of string resources fills all three
 * texts, and the button reports clicks through a callback. Padding, colours and typography come
 * from FinnTheme, so the view must be shown inside that theme, as the preview does.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.adinput.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * Both parameters have defaults, so a bare ErrorView() shows the non-editing texts and a button
 * whose click does nothing.
 */
@Composable
fun ErrorView(
    editing: Boolean = false,
    nextClicked: () -> Unit = {},
) {

    // The column wraps its content height and fills the width, so the centred children sit at the
    // top with large padding around them.
    Column(
        Modifier
            .padding(FinnTheme.dimensions.paddingLarge)
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // With a null content description, accessibility services treat the illustration as
        // decorative and skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_shipping_error),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )

        // For example, editing = true shows ad_editor_shipping_error_title_editing, and false
        // shows ad_editor_shipping_error_title. The subtitle and button labels below switch the
        // same way.
        Text(
            text = stringResource(id = if (editing) R.string.ad_editor_shipping_error_title_editing else R.string.ad_editor_shipping_error_title),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingLarge)
                .fillMaxWidth(),
            color = FinnTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong,
        )

        Text(
            text = stringResource(id = if (editing) R.string.ad_editor_shipping_error_subtitle_editing else R.string.ad_editor_shipping_error_subtitle),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMediumSmall)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = FinnTheme.colors.textSecondary,
            style = FinnTheme.typography.body,
        )

        // The button only wraps its label, so it stays centred rather than stretching to full
        // width. Its onClick hands the event straight to nextClicked.
        FinnButton(
            label = stringResource(id = if (editing) R.string.ad_editor_shipping_error_button_editing else R.string.ad_editor_shipping_error_button),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMediumSmall)
                .wrapContentSize(),
            onClick = nextClicked,
            style = ButtonStyle.Primary(),
        )
    }
}

/**
 * Renders on a 411 by 891 dp reference phone at 420 dpi, with a background drawn behind the
 * content.
 */
@Preview(showBackground = true, device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420", name = "ErrorView Preview")
@Composable
private fun ErrorViewPreview() {
    FinnTheme {
        // Uses the defaults, so only the non-editing variant is previewed.
        ErrorView()
    }
}
