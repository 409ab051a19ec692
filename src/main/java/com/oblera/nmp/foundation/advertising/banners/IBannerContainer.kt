package com.oblera.nmp.foundation.advertising.banners

import android.view.View
import com.oblera.nmp.foundation.advertising.banners.model.IBannerContainerModel

interface IBannerContainer<T : IBannerContainerModel> {
    var model: T

    fun load()
    /**
     * The default only stores the model; it does not load, so load must be called separately.
     */
    fun setup(model: T) {
        this.model = model
    }
    fun recycle()

    // Visibility tracking
    /**
     * Called when the visibility of the container changes.
     * @param percentage How much of the container is visible.
     */
    fun onVisibilityChanged(percentage: Float)

    // Size and layout
    fun updateContainerSize(
        width: Int,
        height: Int,
    )
    fun onTopYUpdated(topY: Float)
    fun collapseContainer()
    fun addBannerView(childView: View)
    fun updateLayout()
}
