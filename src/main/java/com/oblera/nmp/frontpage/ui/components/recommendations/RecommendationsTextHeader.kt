/*
 * Draws the title above the recommendations list. A single flag chooses between the
 * personal-suggestions string and the popular-ads string. A preview renders the title on a phone
 * and a tablet, at font scales 1 and 2, in bright and dark mode.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
fun RecommendationsTextHeader(isPersonalRecommendations: Boolean) {
    // Only horizontal padding is added, so vertical spacing is left to whatever lays the header
    // out.
    WarpText(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space1),
        text = stringResource(
            if (isPersonalRecommendations) R.string.suggestions_to_you
            else R.string.suggestions_popular_ads
        ),
        style = WarpTextStyle.Title3
    )
}

/**
 * The eight annotations cover every pairing of device (phone or tablet), font scale (1 or 2) and
 * the bright or dark mode named in each entry. Adding a case means adding one annotation per
 * pairing.
 */
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showSystemUi = true, uiMode = 32)
@Composable
fun PreviewRecommendationsTextHeader() {
    NMPTheme {
        // Only the personal wording is previewed; the popular-ads branch is not rendered here.
        RecommendationsTextHeader(true)
    }
}
