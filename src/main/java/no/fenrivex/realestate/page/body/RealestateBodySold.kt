/*
 * Lays out the page for a sold listing in one column: gallery, brand profile, the full listing
 * body folded into an expandable section, a recently sold link, metadata and a similar-homes
 * heading, top to bottom. The expanded flag and its toggle both live on the view model's
 * expansionState, and this function keeps no state of its own. Unlike the main page there is no
 * banner, so the body's scroll position is discarded.
 */
package no.fenrivex.realestate.page.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.BrandProfile
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.R
import no.fenrivex.realestate.finance.RecentlySoldLink
import no.fenrivex.realestate.gallery.Gallery
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.page.RealestateViewModel
import theme.FinnTheme

@Composable
fun RealestateBodySold(model: RealestateViewModel){
    // Same top-padded, full-width modifier as on the main page, used only for the body inside the
    // expandable section.
    val modifier = Modifier
        .padding(
            top = FinnTheme.dimensions.paddingLarge,
        )
        .fillMaxWidth()
        .wrapContentHeight()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Gallery is drawn only when galleryContract is non-null, with medium bottom padding
        // before the next element.
        model.galleryContract?.let {
            Gallery(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                contract = it
            )
        }

        // Needs both companyProfileModel and its brandProfileModel. BrandProfile gets the brand
        // model by name and the whole view model as its second argument.
        model.companyProfileModel?.brandProfileModel?.let { brandProfileModel ->
            BrandProfile(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                model = brandProfileModel,
                model
            )
        }

        // The toggle is passed as a method reference, so each tap goes straight to expansionState.
        // The section is given a 300 dp maximum height, and the two strings label the show-more
        // and show-less actions.
        Expandable(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            expanded = model.expansionState.isSoldAdExpanded,
            onToggleExpand = model.expansionState::toggleIsSoldAdExpanded,
            maxHeight = 300.dp,
            showLessText = stringResource(R.string.real_estate_collapse_ad_contents),
            showMoreText = stringResource(R.string.real_estate_see_the_complete_ad),
            content = {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The empty callback drops the body's reported position, because nothing on
                    // this page scrolls to it.
                    RealestateContent(
                        modifier = modifier,
                        model = model,
                        onScrollPosition = { },
                    )
                }
            },
        )

        // Shown regardless of model state, unlike the nullable sections around it.
        RecentlySoldLink(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall
            ),
            model = model.financeLinksModel,
            adId = model.adId
        )

        model.metadataModel?.let { metadataModel ->
            Metadata(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                viewModel = metadataModel,
            )
        }

        // The heading is always drawn and is the last element of the column.
        Text(
            text = stringResource(R.string.real_estate_similar_homes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    FinnTheme.dimensions.paddingMedium
                ),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start,
        )
    }
}
