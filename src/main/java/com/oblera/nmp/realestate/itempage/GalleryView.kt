/*
 * Feeds a gallery view with images, a video link and a virtual-viewing link, all taken from the
 * item page presenter and the ad view data container, and wires the two action buttons to tracking
 * and external links. On attach it subscribes to the ad view result, loads the two optional URIs
 * from the presenter's result cells, sets button visibility and click handlers, and then lets the
 * superclass attach. The gallery position and fullscreen requests pass through the callback to the
 * presenter, so that state lives in the presenter rather than in the view. The subscription is
 * kept in a CompositeDisposable that is cleared on detach.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.realestate.itempage.video.VideoData
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.addTo
import no.fenrivex.nam2data.ImageInfo
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

internal class GalleryView(context: Context, attrs: AttributeSet) :
    FinnGalleryView(context, attrs) {

    // Resolved from the closest Koin scope, falling back to the root scope
    private val adViewDataContainer: AdViewDataContainer by lazy {
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    }

    /**
     * Unlike the presenter and the container, this comes only from the root scope. The scope is
     * looked up when the view is constructed, but the tracker itself is fetched on first use.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }

    // Resolved from the closest Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
    }

    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<Auth>() }
    }

    private val disposables = CompositeDisposable()

    /**
     * Holds no state of its own: reads and writes of the position, and fullscreen requests, go
     * straight to the presenter.
     */
    override var callback: FinnGalleryCallback? = object : FinnGalleryCallback {
        override var galleryPosition: Int
            get() = presenter.galleryPosition
            set(value) {
                presenter.galleryPosition = value
            }

        override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
            presenter.openFullscreenGallery(galleryData, position)
        }
    }

    /**
     * Reads the first content entry of the "video" cell as VideoData. With no such cell, videoUri
     * keeps whatever value it had. A null url sets it to null.
     */
    private fun loadVideoUrl() {
        presenter.result
            ?.get("video")
            ?.let { cell ->
                val videoData = cell.content.first().data as VideoData
                videoUri = videoData.url?.let { Uri.parse(it) }
            }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadVirtualViewingUrl() {
        presenter.result
            ?.get("virtual-viewing")
            ?.let { cell ->
                val viewings = cell.content.first().data as List<Map<String, String>>
                // An empty viewings list makes first() throw, and the catch turns that into a null
                // URI. A missing "value" key also gives null.
                virtualViewingUri = try {
                    viewings
                        .first()["value"]
                        ?.let { Uri.parse(it) }
                } catch (e: Exception) {
                    null
                }
            }
    }

    override fun onAttachedToWindow() {
        initAdViewListener()

        // Both URIs have to be loaded before the visibility checks below, because those checks
        // test them for null.
        loadVirtualViewingUrl()
        loadVideoUrl()

        trackClickInImageCarousel = {
            pulseTrackerHelper.track(
                UserTracking.trackClickInImageCarousel(
                    presenter.adId.toString(),
                    presenter.result?.pulseVertical().orEmpty()
                )
            )
        }

        // The button shows only when the superclass allows action buttons and a link was found, so
        // a hidden button's click handler is never reached with a null URI.
        virtualViewingActionButton.isVisible =
            shouldShowActionButtons && virtualViewingUri != null
        virtualViewingActionButton.setOnClickListener {
            pulseTrackerHelper.track(
                RealestateTracking.trackClickVirtualViewing(
                    adId = presenter.adId,
                    hasExtendedProfile = presenter.result?.hasExtendedProfile,
                    vertical = presenter.result?.pulseVertical().orEmpty()
                )
            )

            auth.openExternalLink(context, virtualViewingUri.toString())
        }

        playVideoActionButton.isVisible =
            shouldShowActionButtons && videoUri != null
        playVideoActionButton.setOnClickListener {
            pulseTrackerHelper.track(
                RealestateTracking.trackClickVideo(
                    adId = presenter.adId,
                    hasExtendedProfile = presenter.result?.hasExtendedProfile,
                    vertical = presenter.result?.pulseVertical().orEmpty()
                )
            )
            auth.openExternalLink(context, videoUri.toString())
        }

        super.onAttachedToWindow()
    }

    private fun initAdViewListener() {
        adViewDataContainer.adViewResultSubject
            .doOnEvent { adViewData, _ ->
                val galleryData = when {
                    // When the ad view result carries data, its images are used. Otherwise the
                    // gallery falls back to the presenter's "gallery" cell, and if both are
                    // absent, setup is not called.
                    adViewData != null -> adViewData.ad.images?.loadGalleryDataFromAdViewData()
                    else -> presenter.result?.loadGalleryDataFromObjectResults()
                }

                if (galleryData != null) {
                    setup(galleryData)
                }
            }
            .subscribe({ }, { })
            .addTo(disposables)
    }

    /**
     * Images without a uri are dropped. Width and height arrive as strings and become null when
     * they are not numeric; for example "800" gives 800 and "auto" gives null.
     */
    private fun List<ImageInfo>.loadGalleryDataFromAdViewData(): List<GalleryData> {
        return mapNotNull { imageInfo ->
            imageInfo.uri?.let { uri ->
                GalleryData(
                    url = uri,
                    width = imageInfo.width?.toIntOrNull(),
                    height = imageInfo.height?.toIntOrNull(),
                    description = imageInfo.description
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun ObjectResults.loadGalleryDataFromObjectResults(): List<GalleryData>? {
        // Returns null when the result has no "gallery" cell. Otherwise the first content entry is
        // cast, unchecked, to a list of GalleryData.
        return get("gallery")
            ?.let { cell -> cell.content.first().data as List<GalleryData> }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This disposes the ad view subscription so setup stops running after detach. Because
        // clear, unlike dispose, leaves the container usable, the next attach can add to it again.
        disposables.clear()
    }
}
