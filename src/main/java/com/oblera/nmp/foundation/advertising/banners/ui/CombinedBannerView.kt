/*
 * Stacks up to two ad banners vertically in one layout, an AppNexus one and a Google one, and
 * serves as the container each banner loader adds its view into. Construction creates both loaders
 * and binds them to this container. Setup then starts a single load, and settings decide whether
 * each banner loads or collapses. Window attach and detach, along with aggregated visibility
 * changes, are passed on to the loaders as show, hide, pause and resume calls, and destroy tears
 * everything down.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listeners.AppNexusBannerListener
import com.oblera.nmp.foundation.advertising.banners.model.CombinedBannerViewModel
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.Vertical

public class CombinedBannerView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(PresenterContext.getActivity(context), attrs),
    IBannerContainer<CombinedBannerViewModel> {

    /**
     * Both load and addGoogleBannerView read this, so it must be assigned before either runs, or
     * access throws UninitializedPropertyAccessException.
     */
    override lateinit var model: CombinedBannerViewModel

    /**
     * Holds the last aggregated visibility seen, so that resume and pause run only when visibility
     * actually changes.
     */
    private var visible: Boolean = false

    private var appNexusLoadingSubscription: Disposable? = null

    @Suppress("TooGenericExceptionCaught")
    private val appNexusBanner: AppNexusBannerLoader? by lazy {
        if (AdvertisingSettings.shouldShowAppNexus()) {
            try {
                AppNexusBannerLoader(this@CombinedBannerView.context, attrs)
            } catch (e: java.lang.Exception) {
                NmpLog.e(this, "Failed to initialize AppNexusBannerLoader")
                AssertUtils.sendCriticalException(e)
                null
            }
        } else {
            null
        }
    }

    private val googleBanner: GoogleBannerLoader by lazy { GoogleBannerLoader(this@CombinedBannerView.context, attrs) }

    private var hasLoadingStarted: Boolean = false

    /**
     * Reading the lazy loaders here forces both to be constructed during view construction, not on
     * first use.
     */
    init {
        appNexusBanner?.bindContainer(this@CombinedBannerView)
        googleBanner.bindContainer(this@CombinedBannerView)
        orientation = VERTICAL
    }

    override fun setup(model: CombinedBannerViewModel) {
        super.setup(model)
        load()
    }

    override fun load() {
        // Loading starts at most once per instance. Nothing in this class clears the flag, so a
        // later setup with a new model does not reload.
        if (!hasLoadingStarted) {
            hasLoadingStarted = true
            if (AdvertisingSettings.shouldShowAppNexus()) {
                appNexusBanner?.load(
                    advertisingData = model.advertisingData,
                    infoButtonListener = model.infoButtonListener,
                    bannerStyle = BannerStyle.LIST,
                    updateVertical = false,
                    vertical = Vertical.GLOBAL
                )
            } else {
                collapseAppNexus()
            }

            if (AdvertisingSettings.shouldShowGoogleBannerForecastingOrVisibleGoogle()) {
                googleBanner.load(model.advertisingData, model.infoButtonListener)
            } else {
                collapseGoogle()
            }
        }
    }

    override fun recycle() {
        // Unused
    }

    override fun addAppNexusBannerView(childView: View) {
        this.addView(childView)
    }

    override fun addGoogleBannerView(childView: View) {
        this.addView(childView)

        // In forecasting mode, or for a hidden placement, the Google view is still added and
        // loaded but shrunk to 1×1 pixels. addView supplies default layout params when the child
        // has none, so layoutParams is set here.
        if (AdvertisingSettings.shouldShowGoogleBannerForecasting() || model.advertisingData.isHiddenGamPlacement()) {
            childView.layoutParams.height = 1
            childView.layoutParams.width = 1
        }
        requestLayout()
    }

    override fun collapseAppNexus() {
        appNexusBanner?.collapseBannerContainer()
    }

    override fun collapseGoogle() {
        googleBanner.collapseBannerContainer()
    }

    override fun onVisibleToUser(visible: Boolean) {
        googleBanner.onVisibleToUser(visible)
        appNexusBanner?.onVisibleToUser(visible)
    }

    override fun setAppNexusLoading(loading: Boolean) {
        // Unused
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching hides the AppNexus view as INVISIBLE, so on reattach it is shown again only
        // when its listener reports a loaded ad.
        if (isAppNexusFullyLoaded()) {
            appNexusBanner?.visibility = VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        appNexusLoadingSubscription?.dispose()
        appNexusLoadingSubscription = null
        appNexusBanner?.activityOnPause()
        appNexusBanner?.visibility = INVISIBLE
        super.onDetachedFromWindow()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)

        // This callback can repeat the same value. With the initial false, a first invisible call
        // does nothing and a first visible call resumes both loaders.
        if (visible == isVisible) return

        visible = isVisible
        if (visible) {
            appNexusBanner?.onResume()
            googleBanner.onResume()
        } else {
            appNexusBanner?.onPause()
            googleBanner.onPause()
        }
    }

    private fun isAppNexusFullyLoaded(): Boolean {
        // This is false when the loader is null, when its listener is not an
        // AppNexusBannerListener, or when the listener reports the ad is not loaded.
        return (appNexusBanner?.adListener as? AppNexusBannerListener)?.isLoaded() ?: false
    }

    /**
     * This is not a framework callback, so the owner must call it. Child views are removed first,
     * then each loader is recycled.
     */
    fun destroy() {
        this.removeAllViews()
        appNexusBanner?.recycle()
        googleBanner.recycle()
    }
}
