/*
 * Provides view helpers for banner items: starting a no-click ad load on a nested banner view,
 * searching down for a WebView or up for the enclosing RecyclerView, and reporting how much of a
 * view's height is on screen. Visibility tracking re-registers its pre-draw listener on each
 * window attach and removes it on detach, clearing the cached fraction.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.webkit.WebView
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import kotlin.jvm.internal.Ref

fun View.setupAudienceTracking(
    @IdRes bannerViewResId: Int,
    advertisingData: AdvertisingData?,
    adId: Long?
) {
    if (advertisingData != null) {
        findViewById<ObjectPageBannerView>(bannerViewResId)?.loadAdNoClick(advertisingData, adId)
    }
}

/**
 * Depth-first search that returns this view or the first WebView among its descendants in child
 * order, or null if there is none.
 */
fun View.findWebView(): WebView? {
    if (this is WebView) {
        return this
    }
    if (this is ViewGroup) {
        for (child in children) {
            val result = child.findWebView()
            if (result != null) {
                return result
            }
        }
    }
    return null
}

fun View.findFirstRecyclerView(): RecyclerView? {
    var parent: ViewParent? = this.parent
    while (parent != null && parent !is RecyclerView) {
        parent = parent.parent
    }
    return parent as? RecyclerView
}

fun View.trackVisibility(onVisibilityChanged: (visibilityPercentage: Float) -> Unit) {
    val lastVisiblePercentage = Ref.ObjectRef<Float>()
    val visibilityChecker = ViewTreeObserver.OnPreDrawListener {
        val bounds = Rect()
        // The visible fraction is the on-screen height over the full height, e.g. 60 of 200 px
        // gives 0.3; width is ignored and a zero-height view yields 0.
        val percentage = if (getGlobalVisibleRect(bounds)) {
            val height = bounds.height().toFloat()
            val viewHeight = this@trackVisibility.height.toFloat()
            if (viewHeight > 0) height / viewHeight else 0f
        } else {
            0f
        }

        val previousPercentage = lastVisiblePercentage.element
        // The callback fires only when the fraction changes, and the first check after a reset
        // always fires because the cached value is null.
        if (previousPercentage == null || previousPercentage != percentage) {
            lastVisiblePercentage.element = percentage
            onVisibilityChanged(percentage)
        }

        true
    }
    attachListener(this, visibilityChecker)

    addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                attachListener(this@trackVisibility, visibilityChecker)
            }

            override fun onViewDetachedFromWindow(v: View) {
                detachListener(this@trackVisibility, visibilityChecker, lastVisiblePercentage)
            }
        }
    )
}

private fun attachListener(
    view: View,
    listener: ViewTreeObserver.OnPreDrawListener,
) {
    // Removing before adding keeps the listener from being registered twice when an attach event
    // follows the initial call.
    view.viewTreeObserver.removeOnPreDrawListener(listener)
    view.viewTreeObserver.addOnPreDrawListener(listener)
}

private fun detachListener(
    view: View,
    listener: ViewTreeObserver.OnPreDrawListener,
    lastVisiblePercentage: Ref.ObjectRef<Float>
) {
    view.viewTreeObserver.removeOnPreDrawListener(listener)
    lastVisiblePercentage.element = null
}
