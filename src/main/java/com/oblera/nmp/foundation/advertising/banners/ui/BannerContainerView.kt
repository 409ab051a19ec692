/*
 * Frame layout that hosts one banner supplied by a BannerPool and forwards layout, position and
 * visibility events to that banner's loader. load() gets a loader from the pool once. While that
 * loader reports loading, load() shows a progress indicator whose minimum height matches the
 * smallest configured banner size. collapseContainer() and recycle() both drop the loader, the
 * listener and all child views. recycle() also restores the paddings that the last collapse
 * recorded. bannerPool and model are lateinit, so both must be assigned before load() runs.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.domain.model.ProviderType

import no.fenrivex.androidutils.ui.Convert

class BannerContainerView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs),
    IBannerContainer<BannerContainerViewModel> {

    /**
     * Stays null until load(). While it is non-null, further load() calls do nothing, until
     * clearAllViewsAndFields() resets it.
     */
    private var bannerLoader: BannerLoader? = null
    private var bannerListener: BannerLoaderListener? = null
    private var progressIndicator: View? = null
    /**
     * Recorded by collapseContainer() and read by recycle(). clearAllViewsAndFields() does not
     * reset them, so they survive across reuse. When no collapse happened, recycle() falls back to
     * the current paddings.
     */
    private var initialTopPadding: Int? = null
    private var initialBottomPadding: Int? = null
    lateinit var bannerPool: BannerPool
    /**
     * When false, no progress indicator is added, even while the loader is still loading.
     */
    var visibleLoader: Boolean = true
    override lateinit var model: BannerContainerViewModel

    companion object {
        /**
         * Value in dp. Only banner heights strictly above it decide the loader height, so a 20 dp
         * size is ignored.
         */
        const val MIN_LOADER_HEIGHT_IN_DP = 20
    }

    @SuppressLint("MissingPermission")
    override fun load() {
        if (bannerLoader != null)
            return

        // Whatever listener setBannerLoaderLister() stored is passed on here. It is null if none
        // was set or if a previous clear removed it.
        bannerLoader = bannerPool.getBannerLoader(
            model.position,
            model.advertisingData,
            this,
            bannerListener
        )

        // isLoading() is reached through a nullable reference, so a null loader counts as not
        // loading.
        if (bannerLoader?.isLoading() == true) {
            setLoaderHeightAndStartLoading(model.advertisingData)
        }
    }

    override fun collapseContainer() {
        val newTopPadding = paddingTop
        initialTopPadding = newTopPadding

        val newBottomPadding = paddingBottom
        initialBottomPadding = newBottomPadding

        // The listener is notified before clearAllViewsAndFields() nulls it, because afterwards
        // the notification could not be delivered.
        bannerListener?.onNoBanner()
        clearAllViewsAndFields()

        // With a current layout, the collapse is posted to the message queue. Otherwise it waits
        // for the next layout pass.
        if (isLaidOut && !isLayoutRequested) {
            post { this.collapseBannerContainer() }
        } else {
            // Wait for the next layout pass before collapsing
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on the first layout change, so each call
                    // collapses at most once.
                    v.removeOnLayoutChangeListener(this)
                    post { (this@BannerContainerView).collapseBannerContainer() }
                }
            })
        }
    }

    override fun addBannerView(childView: View) {
        // This also removes the progress indicator and any earlier banner, leaving the new banner
        // as the only child.
        removeAllViews()
        childView.removeFromParent()
        addView(childView)
    }

    override fun updateContainerSize(width: Int, height: Int) {
        // Only existing layout params are changed, and nothing happens when none are assigned.
        // This method itself does not request a new layout.
        layoutParams?.let {
            it.width = width
            it.height = height
        }
    }

    fun setBannerLoaderLister(bannerListener: BannerLoaderListener) {
        this.bannerListener = bannerListener
    }

    override fun recycle() {
        // The loader is detached and its margins are reset while the reference is still held,
        // because the clear below nulls it.
        bannerLoader?.removeBannerContainer()
        bannerLoader?.resetMargins(this)

        setPadding(
            paddingLeft,
            initialTopPadding ?: paddingTop,
            paddingRight,
            initialBottomPadding ?: paddingBottom
        )

        clearAllViewsAndFields()
    }

    /**
     * collapseContainer() and recycle() both call this.
     */
    fun clearAllViewsAndFields() {
        bannerLoader = null
        bannerListener = null
        progressIndicator = null
        removeAllViews()
    }

    override fun updateLayout() {
        bannerLoader?.updateLayout()
    }

    override fun onTopYUpdated(topY: Float) {
        bannerLoader?.onTopYChanged(topY)
    }

    override fun onVisibilityChanged(percentage: Float) {
        bannerLoader?.onVisibilityChanged(percentage)
    }

    fun onParentHeightUpdated(parentHeight: Int) {
        bannerLoader?.onParentHeightUpdated(parentHeight)
    }

    private fun setLoaderHeightAndStartLoading(advertisingData: AdvertisingData) {
        if (visibleLoader.not()) return

        progressIndicator = BannerLayoutUtil.createBannerProgressBar(context)

        // Smallest configured banner height above the minimum loader height
        val minHeight = when (advertisingData.providerType) {
            ProviderType.GAM ->
                advertisingData.gamPlacementConfig?.displaySizes()
                    ?.filter { it.height > MIN_LOADER_HEIGHT_IN_DP }
                    ?.minByOrNull { it.height }?.height

            // Index 1 holds the height, and entries with fewer than two elements are skipped.
            // Example: sizes [320, 50] and [300] leave only [320, 50], which gives 50.
            ProviderType.ADN ->
                advertisingData.adnPlacementConfig?.sizes
                    ?.filter { it.size >= 2 }
                    ?.filter { it[1] > MIN_LOADER_HEIGHT_IN_DP }
                    ?.minByOrNull { it[1] }
                    ?.get(1)
        }

        // When no size qualifies, the indicator keeps the minimum height that
        // createBannerProgressBar set from its dimension resource.
        minHeight?.let {
            progressIndicator?.minimumHeight = Convert.dpToPixels(context, it)
        }

        progressIndicator?.let { addView(it) }
    }

    /**
     * Wraps the data and position in a new view model before delegating.
     */
    fun setup(advertisingData: AdvertisingData, position: Int) {
        setup(BannerContainerViewModel(advertisingData, position))
    }
}
