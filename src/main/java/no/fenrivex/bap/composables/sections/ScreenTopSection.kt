/*
 * Builds the top of an ad screen from a RecommerceResult: an image gallery, a favorite button,
 * then a status ribbon and title. ScreenTopSection passes the view model's stored gallery position
 * and its fullscreen and carousel-click callbacks into the private Gallery wrapper, which turns
 * the ad's images into GalleryData and hands them to the gallery composable. TopContent and
 * TopTitles read only the result, though TopContent looks up its own RecommerceViewModel through
 * Koin instead of using the one ScreenTopSection receives.
 */
package no.fenrivex.bap.composables.sections

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.bap.composables.favorites.FavoriteButton
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.bap.views.GalleryUiModel
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import org.koin.androidx.compose.koinViewModel

@Composable
fun ScreenTopSection(
    context: Context,
    recommerceViewModel: RecommerceViewModel,
    adResult: RecommerceResult
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Gallery(
            context = context,
            result = adResult,
            galleryPosition = recommerceViewModel.bapScreenState.galleryPosition,
            onOpenFullscreenGallery = { galleryData, pos ->
                recommerceViewModel.openFullscreenGallery(
                    galleryData = galleryData,
                    position = pos,
                    context = context
                )
            },
            onClickInImageCarousel = { recommerceViewModel.trackClickInImageCarousel() },
        )
        TopContent(adResult)
    }
}

@Composable
private fun Gallery(
    context: Context,
    result: RecommerceResult,
    galleryPosition: Int,
    onOpenFullscreenGallery: (List<GalleryData>, Int) -> Unit,
    onClickInImageCarousel: () -> Unit,
) {
    val images = result.ad.images
    // Keyed on images alone, so the model is rebuilt only when that value changes; adId is read
    // inside, and a new adId with an equal images value keeps the earlier model.
    val galleryUiModel = remember(images) {
        val adId = result.meta.adId
        // Image sizes are parsed with toIntOrNull, so "600" becomes 600 while null or non-numeric
        // text such as "600px" becomes null; a null images list gives an empty gallery.
        GalleryUiModel(
            galleryData = (images?.map { picture ->
                GalleryData(
                    url = picture.uri,
                    height = picture.height?.toIntOrNull(),
                    width = picture.width?.toIntOrNull(),
                    description = picture.description
                )
            } ?: emptyList()).toImmutableList(),
            adId = adId
        )
    }

    // The qualified name reaches the gallery package's composable rather than this same-named
    // private function.
    no.fenrivex.bap.composables.gallery.Gallery(
        context = context,
        galleryData = galleryUiModel.galleryData.toImmutableList(),
        initialIndex = galleryPosition,
        onOpenFullscreenGallery = onOpenFullscreenGallery,
        onClickInImageCarousel = onClickInImageCarousel
    )
}

@Composable
fun TopContent(adResult: RecommerceResult) {
    // The view model comes from Koin inside composition, not from a parameter.
    FavoriteButton(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space2)
            .fillMaxWidth(),
        adId = adResult.meta.adId,
        viewModel = koinViewModel<RecommerceViewModel>()
    )
    TopTitles(adResult)
}

@Composable
fun TopTitles(adResult: RecommerceResult) {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The warning ribbon is shown only when disposedText is non-null, above the title.
        adResult.ad.disposedText?.let {
            DisposableStatus(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                disposedText = it
            )
        }
        // A null title is skipped, so with both values null the column holds only its padding.
        adResult.ad.title?.let {
            Title(
                text = it,
                style = WarpTextStyle.Title2,
            )
        }
    }
}

@Composable
private fun DisposableStatus(
    modifier: Modifier = Modifier,
    disposedText: String
) {
    StatusRibbon(
        modifier = modifier,
        ribbon = Ribbon(
            text = disposedText,
            style = RibbonStyle.WARNING
        )
    )
}
