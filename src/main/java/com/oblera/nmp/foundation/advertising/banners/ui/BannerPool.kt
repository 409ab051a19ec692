/*
 * Caches BannerLoaders by list position so banners can load ahead of display and be reused when a
 * position comes back into view. preload starts a load with no container attached. getBannerLoader
 * either binds a container to the cached loader or creates one, binds it and starts loading. The
 * map destroys its eldest loader when it fills up. Containers made here keep a reference to the
 * pool and its visibleLoader flag.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.ralrizo.search.Vertical

/**
 * @property infoButtonListener Is the implementation for handling the infoButton click
 * */
class BannerPool(
    val context: Context,
    private val infoButtonListener: AdvertInformationButtonListener,
    private val visibleLoader: Boolean,
    private val isCompose: Boolean,
    private val poolSize: Int = 25,
) {
    private val layoutInflater: LayoutInflater by lazy {
        // Resolved lazily, on the first inflated container, from the context returned by
        // PresenterContext.getActivity.
        LayoutInflater.from(PresenterContext.getActivity(context))
    }

    private val bannerLoaders = object : LinkedHashMap<Int, BannerLoader>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, BannerLoader>?): Boolean {
            // This runs after each insert, with size already counting the new entry. With poolSize
            // 25, inserting the 25th loader gives 25 >= 25, so the eldest is evicted and 24
            // remain. Entries keep insertion order, so reading a loader does not protect it from
            // eviction. The container is detached before destroy so that destroy does not recycle
            // it.
            val evict = size >= poolSize
            if (evict) eldest?.value?.run { removeBannerContainer(); destroy() }
            return evict
        }
    }

    var searchVertical: Vertical? = null

    fun preload(
        position: Int,
        data: AdvertisingData,
    ) {
        // A position that already has a loader keeps its existing load. It is not restarted.
        if (bannerLoaders[position] == null) {
            val bannerLoader = createBannerLoader()
            val skipContentMarketing = false
            bannerLoader.load(data, infoButtonListener, skipContentMarketing, position)
            bannerLoaders[position] = bannerLoader
        }
    }

    fun getBannerLoader(
        position: Int,
        data: AdvertisingData,
        containerView: IBannerContainer<*>,
        bannerLoaderListener: BannerLoaderListener?,
    ): BannerLoader {
        // A cached loader is rebound to the new container without being loaded again.
        return bannerLoaders[position]?.let { bannerLoader ->
            bannerLoader.bindContainer(containerView, bannerLoaderListener, data)
            bannerLoader
        } ?: run {
            val bannerLoader = createBannerLoader()
            // Binding happens before the load so that callbacks from the load can reach the
            // container.
            bannerLoader.bindContainer(containerView, bannerLoaderListener, data)
            val skipContentMarketing = false
            bannerLoader.load(
                data,
                infoButtonListener,
                skipContentMarketing,
                position,
            )
            bannerLoaders[position] = bannerLoader
            bannerLoader
        }
    }

    fun clear() {
        // Each destroy also recycles the loader's bound container, if it has one, before the map
        // is emptied.
        bannerLoaders.values.forEach(BannerLoader::destroy)
        bannerLoaders.clear()
    }

    fun createBannerContainer(viewGroup: ViewGroup): BannerContainerView {
        return (
            layoutInflater.inflate(R.layout.banner_container, viewGroup, false) as BannerContainerView
        ).apply {
            // The container holds a back-reference to this pool.
            this.bannerPool = this@BannerPool
            this.visibleLoader = this@BannerPool.visibleLoader
        }
    }

    fun createBannerContainer(): BannerContainerView {
        return BannerContainerView(context).apply {
            this.bannerPool = this@BannerPool
            this.visibleLoader = this@BannerPool.visibleLoader
        }
    }

    /**
     * Creates a loader without a banner container, so the creative is downloaded without being shown on the UI.
     * */
    @SuppressLint("InflateParams")
    fun createBannerLoader(): BannerLoader {
        // Made with no parent, so the view is not attached anywhere and the creative loads
        // without being shown. (The banner_loader layout names the older pool's loader.)
        val view = BannerLoader(context)
        // Set before load because load passes isCompose on to the banner it creates.
        view.isCompose = this@BannerPool.isCompose
        return view
    }

    companion object
}
