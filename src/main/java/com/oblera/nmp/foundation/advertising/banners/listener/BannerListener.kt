package com.oblera.nmp.foundation.advertising.banners.listener

import android.view.View
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType

/**
 * What a banner reports to its loader: its view, its placement type, and that it collapsed.
 */
interface BannerListener {
    fun onCollapse()

    fun onBannerViewCreated(bannerView: View)

    fun onBannerTypeLoaded(bannerType: BannerMarginContainerType?)
}
