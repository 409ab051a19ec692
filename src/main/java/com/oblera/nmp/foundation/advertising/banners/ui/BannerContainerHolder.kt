package com.oblera.nmp.foundation.advertising.banners.ui

import com.oblera.nmp.foundation.advertising.banners.IBannerContainer

/**
 * Gives a banner the container it is shown in; null until a container is bound.
 */
interface BannerContainerHolder {
    val bannerContainer: IBannerContainer<*>?
}
