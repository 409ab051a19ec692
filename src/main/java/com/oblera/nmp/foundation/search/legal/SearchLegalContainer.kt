/*
 * Renders a LegalText as a Compose screen. Each section's title and body go through
 * stringResource, so sections hold resource ids rather than text. Sections appear in list order,
 * and an empty list leaves only the heading under the toolbar.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.search.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

/**
 * The legal screen of a search: a fixed toolbar over the scrolling sections of the legal text.
 */
@Composable
fun SearchLegalContainer(
    onBackPress: () -> Unit,
    legalText: LegalText,
) {
    // Remembered so the scroll position survives recomposition. Only the inner Column uses it.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The toolbar sits in the outer Column, outside verticalScroll, so it stays in place while
        // the text scrolls. Its back icon only calls onBackPress.
        ComposeToolbar(leadingIcon = IconItem.GoBack(onClick = onBackPress))
        // Padding comes after verticalScroll, so it pads the content inside the scrolling area and
        // scrolls with the text.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.foundation_legal_label),
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.title3Strong,
            )
            legalText.sections.forEach { section ->
                Text(
                    text = stringResource(section.title),
                    style = FinnTheme.typography.bodyStrong,
                )
                // The small top padding separates the body from its title. The larger bottom
                // padding sets the gap before the next section's title.
                Text(
                    text = stringResource(section.body),
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMicro)
                        .padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
                    style = FinnTheme.typography.body,
                )
            }
        }
    }
}
