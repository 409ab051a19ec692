/*
 * Holds the camera screen's state as one immutable value. The companion's default() gives the
 * starting state, and a data class can be changed field by field with copy().
 */
package no.fenrivex.recommerce.camera

import no.fenrivex.recommerce.camera.models.AiBoxContent
import no.fenrivex.recommerce.camera.models.ButtonState
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.ZoomButtonState

/**
 * The first four fields have no defaults, so every construction must give them. The last four
 * start as false or null, where null means no selected photo, current tip or tip list.
 */
data class ViewState(
    val autoScrollToLatest: Boolean,
    val photos: List<PhotoItem>,
    val proceedState: ButtonState,
    val zoomButtonState: ZoomButtonState,
    val selectedPhoto: PhotoDone? = null,
    val usingAiMode: Boolean = false,
    val currentTip: AiBoxContent? = null,
    val photoTipsList: List<AiBoxContent>? = null
) {

    /**
     * default() passes 0 to createPlaceholders, so the photo list comes only from that call.
     */
    companion object {

        /**
         * Starting state: zoom text "1" agrees with the 1.0 minimum zoom, proceeding starts as Skip,
         * and no photo, tip or AI mode is set.
         */
        fun default() = ViewState(
            autoScrollToLatest = false,
            photos = createPlaceholders(0),
            proceedState = ButtonState.Skip,
            zoomButtonState = ZoomButtonState(
                active = false,
                zoomLevel = "1",
                minimumZoomLevel = 1.0f,
            ),
            selectedPhoto = null,
            usingAiMode = false,
            currentTip = null,
            photoTipsList = null
        )
    }

}
