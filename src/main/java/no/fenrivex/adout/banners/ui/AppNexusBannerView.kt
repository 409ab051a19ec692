/*
 * Hosts one banner in a RelativeLayout and starts its load either right away in setup or later,
 * once scrolling brings the view within a preload offset. When the model's loading offset is
 * nonzero, onLayout subscribes to the offset detector with a pixel threshold and calls load when
 * it fires. load runs once per instance, cancels any pending offset trigger, starts the loader and
 * sizes the view. While attached, scroll-tracker events resume or pause the loader depending on
 * idle state and visibility. Detaching disposes all three subscriptions, pauses the loader and
 * hides it. setup must run before load, onLayout or resize, since model is lateinit.
 */
package no.fenrivex.adout.banners.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import io.reactivex.disposables.Disposable
import no.fenrivex.adout.banners.IBannerContainer
import no.fenrivex.adout.banners.listeners.BannerListener
import no.fenrivex.adout.banners.model.AppNexusBannerViewModel
import no.fenrivex.adout.banners.model.Size
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.track.ScrollTracker
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The superclass gets the context returned by PresenterContext.getActivity rather than the given
 * one, so this.context, used by the loader and for dp conversion, is that returned value.
 */
class AppNexusBannerView(context: Context, attrs: AttributeSet) :
  RelativeLayout(PresenterContext.getActivity(context), attrs), IBannerContainer<AppNexusBannerViewModel> {
  override lateinit var model: AppNexusBannerViewModel

  /**
   * Although lazy, it is forced in init through bindContainer, so the loader is built during
   * construction with the layout attrs.
   */
  private val banner: BannerLoader by lazy { BannerLoader(this.context, attrs) }
  /**
   * Keeps load to a single run per view; nothing resets it, recycle included.
   */
  private var hasLoadingStarted = false
  /**
   * Distance in dp; zero means preloading is off and setup loads at once.
   */
  private var preloadingOffset: Int = 0
  /**
   * Holds the pending offset-triggered load; disposed when load starts, when a newer layout
   * replaces it, or on detach.
   */
  private var bannerOffsetSubscription: Disposable? = null
  private var loadingSubscription: Disposable? = null
  private var visibilitySubscription: Disposable? = null
  // Resolved from the context's Koin scope, falling back to the root scope
  private val bannerOffsetDetector: BannerOffsetDetector by lazy {
    context.getKoinScope()?.get<BannerOffsetDetector>()
      ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<BannerOffsetDetector>()
  }

  init {
    banner.bindContainer(this)

    gravity = Gravity.CENTER_HORIZONTAL
  }

  private fun isPreloadingEnabled(): Boolean {
    return preloadingOffset != 0
  }

  override fun setup(model: AppNexusBannerViewModel) {
    super.setup(model)
    // Example: loadingOffset 300 stores 300 and leaves loading to onLayout, while 0 calls load
    // immediately.
    if (model.appNexusData.loadingOffset != 0) {
      preloadingOffset = model.appNexusData.loadingOffset
    } else {
      load()
    }
  }

  override fun load() {
    if (!hasLoadingStarted) {
      hasLoadingStarted = true
      // Drops the offset trigger so it cannot fire again after loading has begun.
      bannerOffsetSubscription?.dispose()

      // Always requests the LIST style, whatever the model holds.
      banner.load(model.appNexusData, model.infoButtonListener, BannerStyle.LIST)
      resize()
    }
  }

  override fun addBannerView(childView: View) {
    // Requires this view's layout params to be RelativeLayout.LayoutParams, otherwise the cast
    // throws.
    val layoutParams = layoutParams as LayoutParams
    layoutParams.addRule(CENTER_IN_PARENT, TRUE)
    layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
    setLayoutParams(layoutParams)
    addView(childView)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    loadingSubscription = scrollTracker?.executeWhenIdle()?.subscribe {
      updateVisibility(true)
    }
    // Undoes the INVISIBLE set in onDetachedFromWindow, but only once the listener reports the ad
    // as loaded.
    if (isFullyLoaded()) {
      banner.visibility = View.VISIBLE
    }

    // Each emitted Boolean is treated as the idle flag for updateVisibility.
    visibilitySubscription = scrollTracker?.observeScroll()?.subscribe {
      updateVisibility(it)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    // Runs on every layout pass until loading starts, replacing the previous subscription so the
    // threshold follows the view's latest window position.
    if (ViewCompat.isAttachedToWindow(this) && isPreloadingEnabled() && !hasLoadingStarted) {
      getLocationInWindow(location)
      // Example: top at y = 1200 px with a 100 dp offset at density 2 gives 1200 - 200 = 1000 px.
      val loadingOffset = location[1] - Convert.dpToPixels(context, preloadingOffset)
      bannerOffsetSubscription?.dispose()
      bannerOffsetSubscription = bannerOffsetDetector
        .executeOnOffset(loadingOffset)
        .subscribe { load() }
    }
  }

  override fun onDetachedFromWindow() {
    loadingSubscription?.dispose()
    loadingSubscription = null
    visibilitySubscription?.dispose()
    visibilitySubscription = null
    bannerOffsetSubscription?.dispose()
    bannerOffsetSubscription = null
    // Pausing and hiding here pair with the resume and re-show done in onAttachedToWindow.
    banner.activityOnPause()
    banner.visibility = View.INVISIBLE
    super.onDetachedFromWindow()
  }

  private fun isFullyLoaded(): Boolean {
    val adUnit = banner.adListener
    // Only a BannerListener exposes isLoaded; any other listener, or none, counts as not loaded.
    return if (adUnit is BannerListener) {
      return adUnit.isLoaded
    } else {
      false
    }
  }

  private fun isVisible(): Boolean {
    // A view with no parent counts as not visible; the parent is assumed to be a View when it is
    // not a ListView.
    val parent = parent ?: return false
    val scrollBounds = Rect()
    if (parent is ListView) {
      parent.getDrawingRect(scrollBounds)
    } else {
      (parent as View).getHitRect(scrollBounds)
    }

    // The result comes from getLocalVisibleRect, true when some part of this view is unclipped.
    return getLocalVisibleRect(scrollBounds)
  }

  private fun updateVisibility(idle: Boolean) {
    // Resumes only when scrolling is idle and the view shows on screen; every other case pauses.
    if (idle && isVisible()) {
      banner.activityOnResume()
    } else {
      banner.activityOnPause()
    }
  }

  private fun resize() {
    // The first declared size wins, with the default used for an empty list; for example a 250 dp
    // height at density 3 becomes 750 px.
    val size = model.appNexusData.sizes.firstOrNull() ?: Size.DEFAULT_BANNER_SIZE
    // Does nothing when no layout params exist yet.
    layoutParams?.let { params ->
      params.height = Convert.dpToPixels(context, size.height)
      requestLayout()
    }
  }

  /**
   * Unlike the no-op recycle, this clears the children and recycles the loader.
   */
  fun destroy() {
    removeAllViews()
    banner.recycle()
  }

  override fun recycle() {
    /* no op */
  }

  // Resolved from the context's Koin scope, falling back to the root scope; may be absent
  private val scrollTracker: ScrollTracker? by lazy {
    context.getKoinScope()?.getOrNull<ScrollTracker>()
      ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<ScrollTracker>()
  }

  /**
   * Reused buffer for getLocationInWindow; index 1 holds the y coordinate.
   */
  private val location = intArrayOf(0, 0)
}
