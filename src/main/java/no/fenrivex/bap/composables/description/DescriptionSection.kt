/*
 * Lays out an ad's description section in a column. It shows a title, then a conditionals table
 * built from the ad's extras and colour, then the description and general text when they are
 * present. shouldExpand only seeds Description's initial state, and toggles are reported back
 * through onToggleExpandDescription.
 */
package no.fenrivex.bap.composables.description

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.metadata.ConditionalsTable
import no.fenrivex.bap.composables.metadata.GeneralText
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.nam2data.RecommerceAd

@Composable
fun DescriptionSection(
    ad: RecommerceAd,
    shouldExpand: Boolean,
    onToggleExpandDescription: () -> Unit,
) {
    Column(modifier = Modifier.padding(top = WarpTheme.dimensions.space2)) {
        Title(
            text = stringResource(id = R.string.bap_ad_description_title),
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        )
        ConditionalsTable(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2
            ),
            extras = ad.extras,
            colour = ad.color,
        )
        // A null description renders nothing, so there is no expandable and no toggle callback.
        ad.description?.let {
            Description(
                description = it,
                isInitiallyExpanded = shouldExpand,
                onToggleExpand = onToggleExpandDescription
            )
        }
        // General text is likewise shown only when non-null, below the description.
        ad.generalText?.let {
            GeneralText(it)
        }
    }
}
