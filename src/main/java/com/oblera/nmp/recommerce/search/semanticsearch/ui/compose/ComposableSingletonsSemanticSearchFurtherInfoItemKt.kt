/*
 * Holds one composable lambda that renders a single further-info item inside a 300 dp wide box,
 * filled with the first how-it-works section's strings.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import no.fenrivex.dna.R as DnaR

object `ComposableSingletons$SemanticSearchFurtherInfoItemKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Box(modifier = Modifier.width(width = 300.dp)) {
            // The view state gets five string resource ids by position, so their order must match
            // its constructor; the description id comes from the DnaR resources and the others
            // from this module's R. The two empty lambdas are callbacks that do nothing.
            SemanticSearchFurtherInfoItem(
                SemanticSearchFurtherInfoViewState(
                    R.string.recommerce_semantic_search_how_it_works_section_one_title,
                    DnaR.string.branded_recommerce_semantic_search_how_it_works_section_one_description,
                    R.string.recommerce_semantic_search_how_it_works_section_tip_header,
                    R.string.recommerce_semantic_search_how_it_works_section_one_tip,
                    R.string.recommerce_semantic_search_how_it_works_section_one_suggested_tip
                ),
                {},
                {}
            )
        }
    }
}
