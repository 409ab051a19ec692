/*
 * Shows the property's description sections under a fixed "about property" title, inside an
 * expandable container that starts collapsed. Each GeneralTextUI entry in info becomes a heading
 * followed by its text, passed to HtmlText. The expanded flag is local state owned by this
 * composable, so callers can neither set nor read it.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.screens.model.GeneralTextUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.ImmutableList

import no.fenrivex.expandablelayout.Expandable

import theme.FinnTheme

@Composable
fun GeneralText(modifier: Modifier = Modifier, info: ImmutableList<GeneralTextUI>) {
    Column(
        modifier = modifier,
    ) {

        WarpText(
            text = stringResource(com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_estate_about_property),
            style = WarpTextStyle.Title3,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpDimensions.space2, vertical = 0.dp)
        )

        // remember keeps the flag across recompositions but, unlike rememberSaveable, not across
        // configuration changes such as rotation, so the section collapses again after one.
        var isGeneralTextExpanded by remember { mutableStateOf(false) }

        // The Expandable reads FinnTheme.dimensions for its top padding, so it is composed inside
        // FinnTheme, while the title above uses only Warp styling.
        FinnTheme {
            // Both the flag and its toggle are passed in, so the expanded state lives here and not
            // inside Expandable; maxHeight is fixed at 200dp.
            Expandable(
                expanded = isGeneralTextExpanded,
                onToggleExpand = {
                    isGeneralTextExpanded = !isGeneralTextExpanded
                },
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                maxHeight = 200.dp,
                showMoreText = stringResource(no.fenrivex.realestate.R.string.show_full_description),
                content = {
                    Column(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2, vertical = 0.dp)
                    ) {
                        // Entries render in list order, and with an empty info list the container
                        // still appears with nothing in it below the title.
                        for (element in info) {
                            // The two chained top paddings add together, so each heading sits
                            // space05 plus space2 below the content before it.
                            WarpText(
                                text = element.heading,
                                style = WarpTextStyle.Title3,
                                color = WarpTheme.colors.text.default,
                                modifier = Modifier
                                    .padding(top = WarpDimensions.space05)
                                    .padding(top = WarpDimensions.space2),
                            )
                            // The style is an Android style resource id rather than a
                            // WarpTextStyle, so body formatting comes from that view style.
                            HtmlText(
                                modifier = Modifier.padding(top = WarpDimensions.space1),
                                text = element.text,
                                style = no.fenrivex.dna.R.style.FinnType_Body,
                            )
                        }
                    }
                }
            )
        }

    }
}
