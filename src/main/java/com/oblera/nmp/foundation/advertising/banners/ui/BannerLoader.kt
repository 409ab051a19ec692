/*
 * A FrameLayout that owns its own lifecycle, picks a banner implementation from the advertising
 * data and starts that banner's load in a coroutine scoped to this lifecycle. Every banner
 * callback goes to whichever container is bound at that moment and to the loader listener. Loading
 * can therefore start before any container exists, and bindContainer later applies the banner's
 * state to the container: size, collapsed flag and any view already created. destroy ends the
 * lifecycle and releases the container and banner. The remaining methods forward layout, position
 * and visibility events to the current banner.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listener.BannerListener
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.adn.AdnuntiusBanner
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.domain.model.ProviderType
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class BannerLoader(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), KoinComponent, LifecycleOwner, BannerContainerHolder {

    /**
     * The view supplies its own lifecycle so that lifecycleScope is usable without depending on
     * where, or whether, the view is attached.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    var objectAdId: Long? = null

    private var banner: BannerInterface? = null
    private var bannerLoaderListener: BannerLoaderListener? = null

    /**
     * Null until bindContainer runs and again after removeBannerContainer. Callbacks use safe
     * calls, so events that arrive with no container bound are dropped, and bindContainer adds the
     * view later instead.
     */
    override var bannerContainer: IBannerContainer<*>? = null
        private set
    var isCompose = true

    init {
        // The state stays STARTED until destroy moves it to DESTROYED, which cancels the
        // coroutines still running in lifecycleScope.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    fun load(
        data: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener,
        skipContentMarketing: Boolean = false,
        position: Int? = null,
    ) {
        // Content marketing is chosen only when the flag is on, a vertical is set and the caller
        // did not skip it. Its onCollapse calls load again with skip set to true. That replaces
        // this banner with the provider banner for the same data and position, so collapsing falls
        // back to a normal ad.
        if (data.contentMarketingBannerOn && data.vertical != null && !skipContentMarketing) {
            banner = ContentMarketingBanner(
                bannerListener = object : BannerListener {
                    override fun onCollapse() {
                        load(data, infoButtonListener, true, position)
                    }

                    override fun onBannerViewCreated(bannerView: View) {
                        bannerContainer?.addBannerView(bannerView)
                    }

                    override fun onBannerTypeLoaded(bannerType: BannerMarginContainerType?) {
                        bannerLoaderListener?.onBannerTypeLoaded(bannerType)
                    }
                },
                bannerContainerHolder = this,
            )
        } else {
            // Both providers get the same callback wiring, and both receive the compose flag,
            // object ad id and position read at the time of this call.
            banner = when (data.providerType) {
                ProviderType.GAM -> {
                    GoogleBanner(
                        bannerListener = object : BannerListener {
                            override fun onCollapse() {
                                bannerContainer?.collapseContainer()
                            }

                            override fun onBannerViewCreated(bannerView: View) {
                                bannerContainer?.addBannerView(bannerView)
                            }

                            override fun onBannerTypeLoaded(
                                bannerType: BannerMarginContainerType?,
                            ) {
                                bannerLoaderListener?.onBannerTypeLoaded(bannerType)
                            }
                        },
                        bannerContainerHolder = this,
                        isCompose = isCompose,
                        objectAdId = objectAdId,
                        position = position,
                    )
                }

                ProviderType.ADN -> {
                    AdnuntiusBanner(
                        bannerListener = object : BannerListener {
                            override fun onCollapse() {
                                bannerContainer?.collapseContainer()
                            }

                            override fun onBannerViewCreated(bannerView: View) {
                                bannerContainer?.addBannerView(bannerView)
                            }

                            override fun onBannerTypeLoaded(bannerType: BannerMarginContainerType?) {
                                bannerLoaderListener?.onBannerTypeLoaded(bannerType)
                            }
                        },
                        bannerContainerHolder = this,
                        isCompose = isCompose,
                        objectAdId = objectAdId,
                        position = position,
                    )
                }
            }
        }

        // The banner is read inside the coroutine, so it loads whatever banner is assigned when
        // the coroutine runs.
        lifecycleScope.launch {
            banner?.load(context, data, infoButtonListener)
        }
    }

    fun bindContainer(
        containerView: IBannerContainer<*>,
        bannerLoaderListener: BannerLoaderListener? = null,
        data: AdvertisingData,
    ) {
        this.bannerLoaderListener = bannerLoaderListener
        // The listener is told the current banner type at once. The type is null if load has not
        // assigned a banner yet.
        bannerLoaderListener?.onBannerTypeLoaded(banner?.bannerContainerType)
        bannerContainer = containerView
        // A hidden GAM placement gets a 1x1 container. Every other placement is full width with
        // wrap-content height.
        if (data.isHiddenGamPlacement()) {
            containerView.updateContainerSize(1, 1)
        } else {
            containerView.updateContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        banner?.updateInitialValues()
        // Applies a collapse that happened before this container was bound.
        if (banner?.isCollapsed == true) {
            bannerContainer?.collapseContainer()
        }
        // Adds a view created before binding. Views created after binding arrive through
        // onBannerViewCreated.
        banner?.bannerView?.let {
            containerView.addBannerView(it)
        }
    }

    fun destroy() {
        // The lifecycle ends first so a pending load is cancelled before the container is recycled
        // and the banner destroyed. The container reference itself is not cleared here.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        bannerContainer?.recycle()
        banner?.destroy()
    }

    fun updateLayout() {
        banner?.updateLayout()
    }

    fun onTopYChanged(topY: Float) {
        banner?.onTopYChanged(topY)
    }

    fun onVisibilityChanged(percentage: Float) {
        banner?.onVisibilityChanged(percentage)
    }

    fun onParentHeightUpdated(parentHeight: Int) {
        banner?.onParentHeightUpdated(parentHeight)
    }

    fun isLoading(): Boolean {
        // With no banner assigned, the loader reports that it is still loading.
        return banner?.isLoading ?: true
    }

    fun resetMargins(containerView: View) {
        banner?.bannerContainerType?.resetMargins(containerView)
    }

    fun removeBannerContainer() {
        // Detaches without recycling, so callbacks that arrive later no longer reach that
        // container.
        bannerContainer = null
    }
}
