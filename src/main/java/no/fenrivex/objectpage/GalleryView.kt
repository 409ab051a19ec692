/*
 * Extends the gallery view so that, when attached, it loads its images, video link and
 * virtual-viewing link from the page presenter and the ad view data container. Both are resolved
 * lazily from the context's Koin scope, with the root scope as fallback. Gallery images come from
 * the ad view data subject, or from the presenter's object results when that yields nothing.
 * Position changes and fullscreen requests from the base gallery go back to the presenter through
 * the callback. Each action button records a tracking event and then opens its link externally,
 * and the subscription is cleared on detach.
 */
package no.fenrivex.objectpage

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.ImageInfo
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.video.VideoData
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
internal class GalleryView(context: Context, attrs: AttributeSet) : FinnGalleryView(context, attrs) {

    /**
     * Holds the ad view subscription. Because it is cleared rather than disposed on detach, a
     * later attach can add a new one.
     */
    private val disposables = CompositeDisposable()

    /**
     * Lazy, so Koin is first asked during attach, when initAdViewListener reads it. The context's
     * scope wins over the root scope.
     */
    private val adViewDataContainer: AdViewDataContainer by lazy {
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val finnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * The base gallery reads and writes its position through this callback, so the position is
     * kept in the presenter rather than in this view.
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

    override fun onAttachedToWindow() {
        // The two link loaders must run before the visibility checks below, because those checks
        // read virtualViewingUri and videoUri.
        initAdViewListener()
        loadVirtualViewingUrl()
        loadVideoUrl()

        trackClickInImageCarousel = {
            UserTracking.trackClickInImageCarousel(presenter.adId.toString(), presenter.result?.pulseVertical().orEmpty())
                .also(pulseTrackerHelper::track)
        }

        // In redesigned media link markets the loader returns early and leaves the URI as it was,
        // so the button is shown only if the URI was already set.
        virtualViewingActionButton.visibility = if (shouldShowActionButtons && virtualViewingUri != null) VISIBLE else GONE
        virtualViewingActionButton.setOnClickListener {
            RealestateTracking.trackClickVirtualViewing(
                context = context,
                adId = presenter.adId,
                hasExtendedProfile = presenter.result?.hasExtendedProfile,
                vertical = presenter.result?.pulseVertical().orEmpty()
            )
            finnAuth.openExternalLink(context, virtualViewingUri.toString())
        }

        playVideoActionButton.visibility = if (shouldShowActionButtons && videoUri != null) VISIBLE else GONE
        playVideoActionButton.setOnClickListener {
           RealestateTracking.trackClickVideo(
                context = context,
                adId = presenter.adId,
                hasExtendedProfile = presenter.result?.hasExtendedProfile,
                vertical = presenter.result?.pulseVertical().orEmpty()
            )
            finnAuth.openExternalLink(context, videoUri.toString())
        }

        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, not dispose, so the container still accepts the subscription made on the next
        // attach.
        disposables.clear()
    }

    private fun loadVideoUrl() {
        if (presenter.isRedesignedMediaLinksMarket()) return
        val cell = presenter.result?.get("video") ?: return
        // Reads only the first content entry and casts it to VideoData, so any other type throws
        // ClassCastException. A null url leaves videoUri null, which hides the play button.
        videoUri = (cell.content.first().data as VideoData)
            .url
            ?.let { videoUrl ->
                Uri.parse(videoUrl)
            }
    }

    private fun loadVirtualViewingUrl() {
        if (presenter.isRedesignedMediaLinksMarket()) return
        val cell = presenter.result?.get("virtual-viewing") ?: return
        @Suppress("UNCHECKED_CAST")
        val links = cell.content.first().data as List<Map<String, String>>
        // Any failure here, such as an empty links list making first() throw, falls back to null,
        // which hides the virtual viewing button.
        virtualViewingUri = try {
            links.first()["value"]?.let { link ->
                Uri.parse(link)
            }
        } catch (e: Exception) {
            null
        }
    }

    // Sets up the gallery from the ad view data, or from the object results when there is none.
    private fun initAdViewListener() {
        // On empty completion or on error the value passed to doOnEvent is null, so both cases
        // fall back to the object results. The empty subscribe handlers swallow errors.
        adViewDataContainer.adViewResultSubject
            .doOnEvent { adViewData, _ ->
                val galleryData = when (adViewData) {
                    null -> presenter.result?.let { loadGalleryDataFromObjectResults(it) }
                    else -> adViewData.ad.images?.let { loadGalleryDataFromAdViewData(it) }
                }
                // If neither source gives a list, setup is skipped and the gallery keeps its
                // current content.
                if (galleryData != null) setup(galleryData)
            }
            .subscribe({}, {})
            .addTo(disposables)
    }

    private fun loadGalleryDataFromAdViewData(images: List<ImageInfo>): List<GalleryData> {
        // Images without a URI are dropped. For example, three images where one has a null uri
        // give two gallery entries.
        return images.mapNotNull { item ->
            item.uri?.let { uri ->
                GalleryData(
                    url = uri,
                    description = item.description
                )
            }
        }
    }

    private fun loadGalleryDataFromObjectResults(objectResults: ObjectResults): List<GalleryData>? {
        // A missing gallery cell returns null, and initAdViewListener then skips setup. Only the
        // first content entry is read.
        val cell = objectResults["gallery"] ?: return null
        @Suppress("UNCHECKED_CAST")
        return cell.content.first().data as List<GalleryData>
    }
}
