/*
 * Shows a full-width error state for the shipping page: a decorative icon, a centered title, a
 * subtitle and a primary button, stacked top to bottom. The isEditing flag picks the editing or
 * non-editing string resource for all three texts at once. The button's click is handed straight
 * to the caller's callback, so the caller decides what it does. The preview renders the default,
 * non-editing variant.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R

/**
 * Both parameters have defaults, so the view can be called with no arguments; it then shows the
 * non-editing texts and the button does nothing.
 */
@Composable
fun ErrorView(
    isEditing: Boolean = false,
    onButtonClick: () -> Unit = {}
) {
    // The column fills the width but wraps its height, so it only takes the vertical space its
    // content needs. Its children are centered horizontally inside the space4 padding.
    Column(
        modifier = Modifier
            .padding(WarpTheme.dimensions.space4)
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null contentDescription, accessibility services treat the image as decorative and
        // read only the texts below it.
        Image(
            painter = painterResource(id = R.drawable.ic_shipping_error),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )
        // fillMaxWidth is needed for TextAlign.Center to center wrapped lines across the whole
        // column and not just within the text's own width.
        WarpText(
            text = stringResource(
                if (isEditing) R.string.ad_editor_shipping_error_title_editing else R.string.ad_editor_shipping_error_title
            ),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
            color = WarpTheme.colors.text.default,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space4)
                .fillMaxWidth()
        )
        // The subtitle uses the subtle text color and a larger top gap (space15) than the title,
        // which sets it apart as secondary text.
        WarpText(
            text = stringResource(
                if (isEditing) R.string.ad_editor_shipping_error_subtitle_editing else R.string.ad_editor_shipping_error_subtitle
            ),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
            color = WarpTheme.colors.text.subtle,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15)
                .fillMaxWidth()
        )
        // wrapContentSize keeps the button at its natural width, so the column's horizontal
        // alignment centers it.
        WarpButton(
            text = stringResource(
                if (isEditing) R.string.ad_editor_shipping_error_button_editing else R.string.ad_editor_shipping_error_button
            ),
            onClick = onButtonClick,
            style = WarpButtonStyle.Primary,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15)
                .wrapContentSize()
        )
    }
}

@Preview(
    showBackground = true,
    name = "ErrorView Preview",
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420"
)
@Composable
private fun ErrorViewPreview() {
    NMPTheme {
        // Only the default arguments are previewed, so the editing strings never appear here.
        ErrorView()
    }
}
