/*
 * Shows an ad's image gallery whose state lives in a BapViewModel resolved from the hosting
 * context's Koin scope. Construction resolves that view model, with a SavedStateHandle only when
 * needed, and installs a callback that reads and writes the gallery position in its screen state
 * and opens a fullscreen gallery. While attached, position changes are pushed to the pager, and
 * detaching drops that subscription.
 */
package no.fenrivex.bap.views

import no.fenrivex.android.navigation.set
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bap.model.RecommercePageScreens
import no.fenrivex.bap.viewmodel.BapViewModel
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BapGalleryView(context: Context, attrs: AttributeSet) :
    FinnGalleryView(context, attrs) {
    private val bapViewModel: BapViewModel
    private val disposables = CompositeDisposable()
    override var callback: FinnGalleryCallback? = null

    init {
        // Both the context and its scope are forced with !!, so building this view where no scope
        // is found throws a NullPointerException.
        val koinScope = this.context!!.getKoinScope()!!
        // The view model only gets a SavedStateHandle when it asks for one
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(BapViewModel::class.java)) {
                val savedStateHandle: SavedStateHandle =
                    if (koinScope.get<IsLegendary>().invoke()) {
                        koinScope.get()
                    } else {
                        // canonicalName is null for anonymous and local classes, which would end
                        // here with an IllegalArgumentException.
                        val canonicalName = BapViewModel::class.java.canonicalName
                            ?: throw IllegalArgumentException("T must have a name")
                        koinScope.get(named(canonicalName))
                    }
                // The handle is already resolved; only the ParametersHolder is built lazily, when
                // the resolver invokes this lambda.
                val holder: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                holder
            } else {
                null
            }
        // Resolution uses the ViewModelStore from the same Koin scope and empty CreationExtras.
        bapViewModel = ViewUtil.resolveScreenViewModel(
            BapViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
        // The position is kept in bapScreenState rather than in this view, so writes through this
        // setter are what the attached snapshotFlow observes.
        callback = object : FinnGalleryCallback {
            override var galleryPosition: Int
                get() = bapViewModel.bapScreenState.galleryPosition
                set(value) {
                    bapViewModel.bapScreenState.galleryPosition = value
                }

            override fun openFullscreenGallery(
                galleryData: List<GalleryData>,
                position: Int
            ) {
                // The open event is tracked before navigating, using the ad id and the vertical
                // derived from the ad type.
                bapViewModel.pulseTrackerHelper.track(
                    UserTracking.trackOpenImageGalleryEvent(
                        bapViewModel.bapScreenState.adId.toString(),
                        bapViewModel.getPulseVerticalFromAdType()
                    )
                )
                context.getNavigator().set(
                    context,
                    RecommercePageScreens.FullscreenGallery(galleryData, position)
                )
            }
        }
    }

    /**
     * Subscribes on every attach; snapshotFlow emits the current position first, so the pager is
     * restored at once, and errors go to AssertUtils.sendException.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keep the pager in sync with the position stored in the screen state
        snapshotFlow { bapViewModel.bapScreenState.galleryPosition }
            .asObservable()
            .subscribe(
                {
                    // Equal values are skipped, e.g. when the pager itself just stored that
                    // position, so no redundant jump happens.
                    if (it != inifitePager.getCurrentItem()) {
                        inifitePager.setCurrentItem(it, false)
                    }
                },
                AssertUtils::sendException,
            )
            .addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        // clear() disposes the subscription but keeps the container usable, so a later reattach
        // can subscribe again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
