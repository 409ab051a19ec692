/*
 * Shows an item's image gallery and adds buttons that open its video and virtual viewing in an
 * external browser. Each time the view attaches, it subscribes to the shared ad data container,
 * reads the two link URIs from the presenter's results, and only then sets the buttons'
 * visibility, because visibility depends on those URIs. Gallery images come from the ad data when
 * it arrives and otherwise from the presenter's "gallery" cell. Detaching clears the subscription,
 * and the next attach subscribes again.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View

import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.video.VideoData

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.addTo
import no.fenrivex.nam2data.ImageInfo
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class GalleryView(
    context: Context,
    attrs: AttributeSet,
) : FinnGalleryView(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().get<MobilityItemPagePresenter>()
    }
    private val adViewDataContainer: Nam2DataContainer by lazy {
        context.getKoinScope()?.get<Nam2DataContainer>()
            ?: KoinPlatformTools.defaultContext().get().get<Nam2DataContainer>()
    }
    private val auth: Auth by GlobalContext.get().inject()
    private val disposables = CompositeDisposable()
    /**
     * Keeps the gallery's scroll position in the presenter rather than in this view, so a
     * recreated view resumes at the same image.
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
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().inject()

    fun loadVideoUrl() {
        // In this mode videoUri is not set, so it keeps any earlier value.
        if (presenter.isRedesignedMediaLinksMarket) return

        presenter.getResult()?.get("video")?.let { cell ->
            val videoUrl = cell.content.first().data as VideoData
            // A cell whose url is null leaves videoUri null, which hides the play button in
            // onAttachedToWindow.
            videoUri = videoUrl.url?.let { Uri.parse(it) }
        }
    }

    fun loadVirtualViewingUrl() {
        if (presenter.isRedesignedMediaLinksMarket) return

        presenter.getResult()?.get("virtual-viewing")?.let { cell ->
            @Suppress("UNCHECKED_CAST")
            val data = cell.content.first().data as List<Map<String, String>>
            // The try covers an empty list, where first() throws, and a failing parse; both give a
            // null URI and hide the button.
            val uri = try {
                data.first()["value"]?.let { Uri.parse(it) }
            } catch (e: Exception) {
                null
            }
            virtualViewingUri = uri
        }
    }

    override fun onAttachedToWindow() {
        // These calls must come before the visibility checks below, which read virtualViewingUri
        // and videoUri.
        initAdViewListener()
        loadVirtualViewingUrl()
        loadVideoUrl()
        trackClickInImageCarousel = {
            pulseTrackerHelper.track(
                UserTracking.trackClickInImageCarousel(
                    presenter.adId.toString(),
                    presenter.getResult()?.pulseVertical().orEmpty()
                )
            )
        }

        virtualViewingActionButton.visibility =
            if (shouldShowActionButtons && virtualViewingUri != null) View.VISIBLE else View.GONE
        virtualViewingActionButton.setOnClickListener {
            pulseTrackerHelper.track(RealestateTracking.trackClickVirtualViewing(
                presenter.adId,
                presenter.getResult()?.hasExtendedProfile,
                presenter.getResult()?.pulseVertical().orEmpty()
            ))
            // virtualViewingUri is only read when the click happens, so the link uses its value at
            // that moment.
            auth.openExternalLink(context, virtualViewingUri.toString())
        }

        playVideoActionButton.visibility =
            if (shouldShowActionButtons && videoUri != null) View.VISIBLE else View.GONE
        playVideoActionButton.setOnClickListener {
            pulseTrackerHelper.track(RealestateTracking.trackClickVideo(
                presenter.adId,
                presenter.getResult()?.hasExtendedProfile,
                presenter.getResult()?.pulseVertical().orEmpty()
            ))
            auth.openExternalLink(context, videoUri.toString())
        }

        super.onAttachedToWindow()
    }

    fun initAdViewListener() {
        // Called on every attach; the subscription is added to disposables so onDetachedFromWindow
        // can end it.
        adViewDataContainer.adViewResultSubject
            .doOnEvent { adViewData, _ ->
                val galleryData = if (adViewData != null) {
                    adViewData.ad.images?.let { loadGalleryDataFromAdViewData(it) }
                } else {
                    presenter.getResult()?.let { loadGalleryDataFromObjectResults(it) }
                }
                if (galleryData != null) {
                    setup(galleryData)
                }
            }
            .subscribe({}, {})
            .addTo(disposables)
    }

    fun loadGalleryDataFromAdViewData(images: List<ImageInfo>): List<GalleryData> {
        return images.map { image ->
            GalleryData(
                image.uri,
                image.height?.toIntOrNull(),
                image.width?.toIntOrNull(),
                image.description
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadGalleryDataFromObjectResults(results: ObjectResults): List<GalleryData>? {
        return results.get("gallery")?.let { it.content.first().data as List<GalleryData> }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() rather than dispose() leaves the composite usable, so initAdViewListener can add
        // to it again on the next attach.
        disposables.clear()
    }
}
