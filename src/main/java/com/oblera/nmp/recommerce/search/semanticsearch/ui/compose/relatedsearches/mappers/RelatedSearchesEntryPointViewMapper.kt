/*
 * Wraps the related-searches composables in parameterless @Composable lambdas that capture their
 * view state and click callback, so callers can build a view first and render it later.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers

import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesBanner
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesWithImages
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewStateViewState

class RelatedSearchesEntryPointViewMapper {

    /**
     * Nothing renders until the returned lambda is invoked inside composition.
     */
    fun createRelatedSearchesWithImagesView(
        viewState: RelatedSearchWithImagesViewStateViewState,
        onClickTracking: (CarouselItemClickTracking) -> Unit,
    ) = @Composable {
        RelatedSearchesWithImages(
            relatedSearchViewState = viewState,
            onClickTracking = onClickTracking,
        )
    }

    /**
     * With the default no-op callback, banner clicks are passed nowhere.
     */
    fun createBannerView(
        onClickTracking: (String) -> Unit = { },
    ) = @Composable {
        RelatedSearchesBanner(onClickTracking = onClickTracking)
    }
}
