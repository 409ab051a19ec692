/*
 * Renders an insurance card: a brand logo beside a column holding a title, the detail lines and an
 * optional external-link button. The detail lines switch between one plain caption and a
 * check-marked list depending on how many there are. The card holds no state of its own and only
 * forwards button taps to onClick.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.R

/**
 * Reads provider, title, details and the nullable actions chain from insurance. onClick is reached
 * only through the button, which is drawn only when a go-to-company label exists.
 */
@Composable
internal fun InsuranceInfoBox(insurance: InsuranceInfoBox, onClick: () -> Unit) {
    // Padding comes before background in the modifier chain, so the horizontal space2 inset stays
    // outside the sunken rounded surface.
    Row(
        modifier = Modifier
            .padding(
                horizontal = WarpTheme.dimensions.space2,
            )
            .background(WarpTheme.colors.surface.sunken, RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Top padding is space2 plus space025, so the logo sits a little lower than the column's
        // space2 top inset. The provider is formatted into the content description.
        Icon(
            painter = painterResource(R.drawable.ic_tillit_logo),
            contentDescription = stringResource(R.string.brand_logo_content_desc, insurance.provider),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space025 + WarpTheme.dimensions.space2,
            ),
            tint = WarpTheme.colors.icon.default,
        )
        Column(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                text = insurance.title,
                style = WarpTextStyle.CaptionStrong,
            )
            // Exactly one detail is shown as plain caption text with no check icon. Reading index
            // 0 is safe only because the size is checked first.
            if (insurance.details.size == 1) {
                WarpText(
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space1,
                    ),
                    text = insurance.details[0].text,
                    style = WarpTextStyle.Caption,
                )
            } else {
                // This branch also handles zero details: an empty list draws nothing below the
                // title. Two details give two rows, each with a small check icon and a space1 gap
                // before its text.
                insurance.details.forEach {
                    Row(
                        modifier = Modifier.padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space1,
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        WarpIcon(
                            icon = WarpIconResources.check,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.icon.subtle,
                        )
                        WarpText(
                            modifier = Modifier.padding(
                                start = WarpTheme.dimensions.space1,
                            ),
                            text = it.text,
                            style = WarpTextStyle.Caption,
                        )
                    }
                }
            }
            // The button is drawn only when actions, goToInsuranceCompany and its text are all
            // non-null. That text becomes the button label.
            insurance.actions?.goToInsuranceCompany?.text?.let {
                // The start padding is space1, smaller than the space2 used by the texts. The
                // label may wrap to two lines, with the external-link icon on its right.
                WarpButton(
                    it,
                    { onClick() },
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                    style = WarpButtonStyle.Quiet,
                    maxLines = 2,
                    icon = no.fenrivex.button.R.drawable.ic_external_link,
                    iconDescription = stringResource(no.fenrivex.dna.R.string.opens_in_browser),
                    iconRight = true,
                )
            }
        }
    }
}
