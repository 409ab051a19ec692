/*
 * A banner that shows content-marketing material in a web view container instead of an ad network
 * view. load creates the container against the holder's current bannerContainer and then hooks its
 * callbacks. When the content loads, bannerView is set, the listener is told and isLoading turns
 * false. When the view hides, the listener collapses the banner. Most layout and visibility hooks
 * of BannerInterface do nothing here, and the banner never reports itself as collapsed.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.advertising.banners.listener.BannerListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.contentmarketing.ui.ContentMarketingWebViewContainer
import no.fenrivex.android.track.pulse.event.PulseVertical

internal class ContentMarketingBanner(
    private var bannerListener: BannerListener,
    private val bannerContainerHolder: BannerContainerHolder,
) : BannerInterface {
    override var bannerView: View? = null
        private set
    override var isLoading: Boolean = true
        private set

    override fun disableLongPress(view: View) {
        super.disableLongPress(view)
    }

    override suspend fun load(context: Context, data: AdvertisingData, infoButtonListener: AdvertInformationButtonListener) {
        // The safe cast yields null when the container is not a ViewGroup, and that null is passed
        // on.
        val banner: ContentMarketingWebViewContainer = BannerLayoutUtil.createContentMarketingBanner(
            bannerContainerHolder.bannerContainer as? ViewGroup,
            context,
        )
        banner.onViewHidden = {
            bannerListener.onCollapse()
        }
        banner.onViewLoaded = {
            bannerView = banner
            bannerListener.onBannerViewCreated(banner)
            isLoading = false
        }

        banner.load(PulseVertical(data.vertical.orEmpty(), data.subVertical))

        disableLongPress(banner)
    }

    override fun destroy() {
        // Only the reference is cleared: the listener is not notified and isLoading keeps its
        // value.
        bannerView = null
    }

    override val isCollapsed: Boolean
        get() = false

    override fun onParentHeightUpdated(parentHeight: Int) = Unit

    override val bannerContainerType: BannerMarginContainerType?
        get() = null

    override fun updateInitialValues() = Unit

    override fun onTopYChanged(topY: Float) = Unit

    override fun onVisibilityChanged(percentage: Float) = Unit
    override fun updateLayout() = Unit
}
