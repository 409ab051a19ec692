/*
 * Callback contract for banner loading: it reports either that there is no banner or the loaded
 * margin container type, which may be null.
 */
package com.oblera.nmp.foundation.advertising.banners.listener

import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType

interface BannerLoaderListener {
    fun onNoBanner()
    fun onBannerTypeLoaded(bannerMarginContainerType: BannerMarginContainerType?)
}
