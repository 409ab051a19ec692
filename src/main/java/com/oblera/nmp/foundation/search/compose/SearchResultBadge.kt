/*
 * Draws the badge for a search result from the first of its labels whose type is PRIMARY, in one
 * variant for overlay on images and one for general use. Both pick the fiks ferdig badge when that
 * label's id matches exactly and the default badge otherwise. They draw nothing when labels is
 * null or holds no primary label.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

import no.fenrivex.ui.components.compose.DefaultBadge
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadge
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.quest.resultitem.util.LabelType

@Composable
fun SearchResultBadgeForImages(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    // Only the first primary label counts, and any later primary labels are ignored.
    val primaryLabel = resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }

    if (primaryLabel != null) {
        // This is an exact, case-sensitive id match, and any other id falls back to the default
        // badge.
        if (primaryLabel.id == "fiks_ferdig") {
            FiksFerdigBadgeForImages(primaryLabel.text, modifier)
        } else {
            DefaultBadgeForImages(primaryLabel.text, modifier)
        }
    }
}

@Composable
fun FoundationSearchResultBadge(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    val primaryLabel = resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }

    if (primaryLabel != null) {
        // The choice is the same as in the image variant, and only the badge composables differ.
        if (primaryLabel.id == "fiks_ferdig") {
            FiksFerdigBadge(primaryLabel.text, modifier)
        } else {
            DefaultBadge(primaryLabel.text, modifier)
        }
    }
}
