/*
 * Extends the shared gallery view with real-estate action buttons for video, virtual viewing and
 * floor plan. init copies the contract into fields, some of them inherited, and then builds the
 * image gallery. onAttachedToWindow later reads those fields to show or hide each button and
 * attach its listener, so init must run before the view is attached. Each tap logs a tracking
 * event first and then hands every media link and list to the contract's action callback.
 */
package no.fenrivex.realestate.gallery

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData
import org.koin.core.context.GlobalContext

class GalleryView(context: Context, attrs: AttributeSet? = null) : FinnGalleryView(context, attrs) {
    private var hasExtendedProfile: Boolean = false
    private var onAction: ((GalleryAction, videoUrl: String?, virtualViewingUrl: String?, floorPlan: List<GalleryData>?, imageData: List<GalleryData>?) -> Unit)? = null
    /**
     * Holds -1 and an empty vertical until init copies the real values in.
     */
    private var adId: Long = -1
    private var pulseVertical: PulseVertical = PulseVertical("")
    /**
     * Resolved lazily from the Koin root scope on first use, which is the first tap.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    fun init(data: GalleryContract) {
        adId = data.adId
        hasExtendedProfile = data.hasExtendedProfile
        pulseVertical = data.pulseVertical
        callback = data.finnGalleryCallback
        trackClickInImageCarousel = data.trackClickImageCarousel
        videoUri = data.videoUrl
        virtualViewingUri = data.virtualViewingUri
        trackClickInImageCarousel = data.trackClickImageCarousel
        onAction = data.galleryAction
        floorPlan = data.floorPlan
        // A null image list becomes empty, so setup always gets a list.
        setup(
            galleryData = data.galleryData ?: emptyList()
        )
    }

    override fun onAttachedToWindow() {
        initPlayActionButton()
        initFloorPlanActionButton()
        initVirtualViewingsButton()
        // The buttons are configured before the parent's attach handling, and each reattach
        // recomputes visibility and replaces the listeners.
        super.onAttachedToWindow()
    }

    private fun initVirtualViewingsButton() {
        virtualViewingActionButton.isVisible = virtualViewingUri != null
        virtualViewingActionButton.setOnClickListener {
            pulseTrackerHelper.track(
                RealestateTracking.trackClickVirtualViewing(
                    adId = adId,
                    hasExtendedProfile = hasExtendedProfile,
                    vertical = pulseVertical
                )
            )
            // When the floor-plan list is missing, it is passed as empty, not null.
            onAction?.invoke(GalleryAction.VIEWING, videoUri?.toString(), virtualViewingUri?.toString(), floorPlan ?: emptyList(), galleryData)
        }
    }

    private fun initPlayActionButton() {
        playVideoActionButton.isVisible = videoUri != null
        playVideoActionButton.setOnClickListener {
            pulseTrackerHelper.track(
                RealestateTracking.trackClickVideo(
                    adId = adId,
                    hasExtendedProfile = hasExtendedProfile,
                    vertical = pulseVertical
                )
            )
            onAction?.invoke(GalleryAction.VIDEO, videoUri?.toString(), virtualViewingUri?.toString(), floorPlan ?: emptyList(), galleryData)
        }
    }

    private fun initFloorPlanActionButton() {
        // Copied to a local so the listener passes the list seen at attach time, even if the field
        // changes later.
        val floorPlan = this.floorPlan
        if (floorPlan.isNotNullOrEmpty()) {
            floorPlanActionButton.isVisible = true
            floorPlanActionButton.setOnClickListener {
                // Unlike the other two events, this one carries no extended-profile flag.
                pulseTrackerHelper.track(
                    RealestateTracking.trackFloorPlanTap(
                        adId = adId,
                        vertical = pulseVertical
                    )
                )
                onAction?.invoke(GalleryAction.FLOOR_PLAN, videoUri?.toString(), virtualViewingUri?.toString(), floorPlan, galleryData)
            }
        } else {
            floorPlanActionButton.isVisible = false
        }
    }
}
