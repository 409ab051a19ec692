/*
 * Lays out the main listing page as one vertical column: an optional content banner, gallery,
 * extended company profile, the listing body and metadata, each drawn only when the view model
 * supplies its part. Two remembered float states link the banner and the body. The banner records
 * its own root y after layout, the body reports its root y through a callback, and a banner click
 * passes both to the view model's scrollPage. Both positions are written by layout callbacks, so a
 * click uses the values from the most recent layout pass.
 */
package no.fenrivex.realestate.page.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.oblera.nmp.companyprofile.ContentModuleBanner
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import no.fenrivex.realestate.gallery.Gallery
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.page.RealestateViewModel
import theme.FinnTheme

@Composable
fun RealestateContent(model: RealestateViewModel){
    // Top-padded, full-width modifier handed only to the nested body call below; the column's
    // other children build their own modifiers.
    val modifier = Modifier
        .padding(
            top = FinnTheme.dimensions.paddingLarge,
        )
        .fillMaxWidth()
        .wrapContentHeight()

    // Both positions start at 0 and remember keeps them across recompositions. With the banner at
    // y 200 and the body at y 900, a click calls scrollPage(200, 700).
    val scrollContentFromPosition = remember { mutableFloatStateOf(0F) }
    val scrollContentToPosition = remember { mutableFloatStateOf(0F) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner, and with it the only path to scrollPage, appears only when both contentData
        // and its contentModel are non-null.
        model.contentData?.contentModel?.let { contentModel ->
            ContentModuleBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        scrollContentFromPosition.floatValue = coordinates.positionInRoot().y
                    },
                contentModel = contentModel,
                onClick = {
                    // Scrolls from the banner's position by the distance to the laid-out body
                    model.scrollPage(
                        scrollContentFromPosition.floatValue.toInt(),
                        (scrollContentToPosition.floatValue - scrollContentFromPosition.floatValue).toInt()
                    )
                },
            )
        }

        // Gallery, profile and metadata are each skipped without any placeholder when their model
        // is null.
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

        model.companyProfileModel?.let { companyProfileModel ->
            ExtendedProfileTopLegacy(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                viewModel = companyProfileModel
            )
        }

        // This call takes modifier, model and onScrollPosition, so it goes to another
        // RealestateContent overload rather than back into this function. It reports the body's
        // root y, which the banner scroll uses as its end point.
        RealestateContent(
            modifier = modifier,
            model = model,
            onScrollPosition = { scrollContentToPosition.floatValue = it },
        )


        // Metadata is the last element of the column, below the body.
        model.metadataModel?.let { metadataModel ->
            Metadata(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                viewModel = metadataModel,
            )
        }
    }
}
