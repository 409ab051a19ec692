/*
 * Extends the discover list view so that a ScrollTracker, when one can be resolved, learns when
 * the view is attached or detached and hears each scroll state change. The scroll listener is
 * added on attach and removed on detach.
 */
package no.fenrivex.android.recommendations

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.track.ScrollTracker
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recommendationsapi.view.DiscoverView
import org.koin.mp.KoinPlatformTools

class DiscoverViewWithScrollTrackingImpl
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : DiscoverViewImpl(context, attrs), DiscoverView {
        // Resolved from the context's Koin scope, falling back to the root scope
        val scrollTracker: ScrollTracker? by lazy {
            val scope = context.getKoinScope()
            scope?.getOrNull<ScrollTracker>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<ScrollTracker>()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            scrollTracker?.onViewAttached(this)
            addOnScrollListener(onScrollListener)
        }

        override fun onDetachedFromWindow() {
            // The tracker is told about the detach before the listener is removed and before the
            // superclass detaches.
            scrollTracker?.onViewDetached(this)
            removeOnScrollListener(onScrollListener)
            super.onDetachedFromWindow()
        }

        // Forwards only scroll state changes, not scroll offsets. scrollTracker is lazy, so it is
        // first resolved here or on attach.
        private val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, state: Int) {
                scrollTracker?.onListViewOnScrollStateChanged(view, state)
            }
        }
    }
