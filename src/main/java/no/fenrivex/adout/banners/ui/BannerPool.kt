/*
 * Keeps one banner loader view per list position so banners survive scrolling without being
 * inflated and loaded again. Loaders are created by preload, which only prepares the ad, or by
 * lazyLoad, which loads it or finishes a preloaded one the first time the position is shown.
 * positionIsLoaded records which positions have had that load. The cache holds a bounded number of
 * loaders, and any loader that leaves it, by eviction or clear, is recycled.
 */
package no.fenrivex.adout.banners.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import no.fenrivex.adout.R
import no.fenrivex.adout.banners.model.AppNexusData
import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.android.navigation.finnflow.PresenterContext

class BannerPool(
    val parent: ViewGroup,
    private val infoButtonListener: AdvertInformationButtonListener,
    private val currentBannerStyle: () -> BannerStyle
) {
    /**
     * Created on first use, from the activity behind the parent's context, so inflated loaders and
     * containers get that activity as their context.
     */
    private val layoutInflater by lazy {
        LayoutInflater.from(
            PresenterContext.getActivity(
                parent.context
            )
        )
    }
    private val positionIsLoaded = mutableMapOf<Int, Boolean>()
    /**
     * The map keeps insertion order, so the eldest entry is the position cached first, not the one
     * used least recently.
     */
    private val bannerLoaders =
        object : LinkedHashMap<Int, BannerLoader>() {
            override fun removeEldestEntry(
                eldest: Map.Entry<Int, BannerLoader>?
            ): Boolean {
                // This runs after each insertion, so adding the 25th loader evicts the first one
                // and the map never holds more than 24.
                return (size == 25).also { shouldRemove ->
                    if (shouldRemove) {
                        eldest?.value?.recycle()
                        // The evicted position loses its loaded flag, so a later lazyLoad creates
                        // and loads a new loader for it.
                        eldest?.key?.let { positionIsLoaded.remove(it) }
                    }
                }
            }
        }

    fun preload(position: Int, data: AppNexusData, isSidebar: Boolean) {
        // An existing loader is kept, and the position is not marked loaded, so lazyLoad still
        // completes it later.
        if (bannerLoaders[position] == null) {
            bannerLoaders[position] = createBannerLoader().also {
                it.prepareLoad(
                    data, infoButtonListener, currentBannerStyle.invoke(), isSidebar
                )
            }
        }
    }

    fun lazyLoad(position: Int, data: AppNexusData, isSidebar: Boolean): BannerLoader {
        val existingLoader = bannerLoaders[position]
        if (existingLoader == null) {
            // This loader is stored in bannerLoaders, so clear() and eviction recycle it.
            return createBannerLoader().also {
                bannerLoaders[position] = it
                it.load(data, infoButtonListener, currentBannerStyle.invoke(), isSidebar)
                // Marking the position means later calls return this loader without loading the ad
                // again.
                positionIsLoaded[position] = true
            }
        }
        // A preloaded loader still needs its ad loaded the first time it is shown
        if (!positionIsLoaded.containsKey(position)) {
            existingLoader.handleLoadAdWithLazy(
                data,
                isSidebar,
                infoButtonListener,
                currentBannerStyle.invoke()
            )
            positionIsLoaded[position] = true
        }
        return existingLoader
    }

    fun clear() {
        // The loaders are recycled first because clearing the map does not go through
        // removeEldestEntry.
        bannerLoaders.values.forEach {
            it.recycle()
        }
        bannerLoaders.clear()
        positionIsLoaded.clear()
    }

    /**
     * Inflates a banner container that is bound to this pool.
     */
    fun createBannerContainer(viewGroup: ViewGroup): BannerContainerView {
        return layoutInflater.inflate(R.layout.banner_container, viewGroup, false).apply {
            (this as BannerContainerView).bannerPool = this@BannerPool
        } as BannerContainerView
    }

    /**
     * With a null root the loader is inflated detached, and its own layout params are not applied.
     */
    @SuppressLint("InflateParams")
    private fun createBannerLoader(): BannerLoader {
        return layoutInflater.inflate(R.layout.banner_loader, null, false) as BannerLoader
    }
}
