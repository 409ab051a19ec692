/*
 * A vertical linear container that shows an object-page banner through a BannerLoader. loadAd, or
 * loadAdNoClick with a listener that ignores clicks, creates a fresh loader bound to this view;
 * setup then stores the model and starts loading. Because of hasLoadingStarted, loading starts at
 * most once per instance, even if loadAd runs again. Layout, scroll and visibility updates are
 * forwarded to the loader, and these forwarded calls do nothing before loadAd has run.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.ObjectPageBannerViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

/**
 * Banner container used on object pages.
 */
internal class ObjectPageBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs),
    IBannerContainer<ObjectPageBannerViewModel> {
    /**
     * This is set through setup, and load and addBannerView read it, so both throw if they are
     * called before setup.
     */
    override lateinit var model: ObjectPageBannerViewModel

    var isCompose: Boolean = false
    private lateinit var advertInformationButtonListener: AdvertInformationButtonListener
    private var bannerLoader: BannerLoader? = null
    /**
     * This flag guards load and is never reset, not even by recycle or destroy, so a second loadAd
     * on the same instance does not load again.
     */
    private var hasLoadingStarted: Boolean = false

    private val emptyButtonListener = object : AdvertInformationButtonListener {
        override fun onClickAdvertInformationButton() {
            // No-op
        }
    }

    // Call this instead of loadAd directly if there won't be any click handling for this ad
    fun loadAdNoClick(advertisingData: AdvertisingData, adId: Long?) {
        loadAd(advertisingData, adId, emptyButtonListener)
    }

    fun loadAd(advertisingData: AdvertisingData, objectAdId: Long?, onAdInfoClick: AdvertInformationButtonListener, bannerListener: BannerLoaderListener? = null) {
        advertInformationButtonListener = onAdInfoClick
        val viewModel = ObjectPageBannerViewModel(advertisingData, advertInformationButtonListener)
        bannerLoader = BannerLoader(context).apply {
            this.objectAdId = objectAdId
        }
        // isCompose is copied to the loader only here, so changing it after loadAd does not reach
        // this loader.
        bannerLoader?.isCompose = isCompose
        bannerLoader?.bindContainer(this, bannerListener, advertisingData)
        // Binding the container before setup means the loader already knows this view when setup
        // triggers load.
        setup(viewModel)
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    override fun load() {
        if (!hasLoadingStarted) {
            hasLoadingStarted = true
            bannerLoader?.load(model.advertisingData, model.infoButtonListener)
        }
    }

    override fun setup(model: ObjectPageBannerViewModel) {
        super.setup(model)
        load()
    }

    override fun recycle() {
        collapseContainer()
        removeAllViews()
    }

    fun destroy() {
        removeAllViews()
        bannerLoader?.destroy()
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

    override fun updateContainerSize(width: Int, height: Int) {
        // This only changes existing layout params: if there are none yet, the size is ignored,
        // and no layout request is made here.
        layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    override fun addBannerView(childView: View) {
        addView(childView)
        if (model.advertisingData.isHiddenGamPlacement()) {
            val layoutParams = childView.layoutParams
            // Hidden placements keep a one-by-one pixel size instead of being removed from the
            // container.
            layoutParams.height = 1
            layoutParams.width = 1
        }
        requestLayout()
    }

    fun onParentHeightUpdated(parentHeight: Int) {
        bannerLoader?.onParentHeightUpdated(parentHeight)
    }

    override fun collapseContainer() {
        bannerLoader?.collapseBannerContainer()
    }
}
