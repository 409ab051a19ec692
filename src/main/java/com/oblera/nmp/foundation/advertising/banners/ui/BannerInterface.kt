package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.view.View

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

internal interface BannerInterface {

    val bannerContainerType: BannerMarginContainerType?

    val isCollapsed: Boolean

    val isLoading: Boolean

    val bannerView: View?

    fun updateInitialValues() {
        // do nothing by default
    }

    suspend fun load(
        context: Context,
        data: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener
    )

    fun onVisibilityChanged(percentage: Float)

    fun destroy()

    /*
    * Update layout for this banner loader based on LayoutParams position that are in the container
    * View
    */
    fun updateLayout() {
        // do nothing by default
    }

    /*
     * Update layout for this banner loader based on new Y value that has been updated in banner
     * container.
     */
    fun onTopYChanged(topY: Float) {
        // do nothing by default
    }

    /*
     * Update layout for this banner loader based on new screen height that has been updated in
     * banner container.
     */
    fun onParentHeightUpdated(parentHeight: Int) {
        // do nothing by default
    }

    /**
     * Looks for a WebView inside the view and consumes long presses on it, also turning off sound,
     * haptic feedback and scroll indicators. Nothing happens when no WebView is found.
     */
    fun disableLongPress(view: View) {
        view.findWebView()?.run {
            isLongClickable = false
            setOnLongClickListener { true }
            isSoundEffectsEnabled = false
            isHapticFeedbackEnabled = false
            scrollIndicators = 0
        }
    }
}
