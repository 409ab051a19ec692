/*
 * Renders a title and a body as text stacked and centered in a padded column. The anonymous flag
 * given at construction picks their string resources: true picks the anonymous-profile strings and
 * false picks the hidden-profile strings.
 */
package com.oblera.nmp.profile.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.profile.R

class AnonymizedProfileCardInfo(private val anonymous: Boolean) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title uses the stronger caption style. Title and body switch resources on the
            // same flag, so the two texts always describe the same case.
            WarpText(
                text = stringResource(
                    if (anonymous) {
                        R.string.profile_card_anonymous_profile_info_title
                    } else {
                        R.string.profile_card_hidden_profile_info_title
                    }
                ),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.CaptionStrong,
            )
            // The body sits a small themed gap below the title and uses the plain caption style.
            WarpText(
                text = stringResource(
                    if (anonymous) {
                        R.string.profile_card_anonymous_profile_info_body
                    } else {
                        R.string.profile_card_hidden_profile_info_body
                    }
                ),
                color = WarpTheme.colors.text.default,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Caption,
            )
        }
    }
}
