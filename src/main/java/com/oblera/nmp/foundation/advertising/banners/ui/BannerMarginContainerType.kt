package com.oblera.nmp.foundation.advertising.banners.ui

import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * How a banner sits in its container: Normal keeps the container's margins, Midscroll stretches
 * the container over the whole screen width while it scrolls.
 */
sealed class BannerMarginContainerType {

    open fun updateSideMargins(containerView: View, screenWidth: Int) = Unit

    open fun resetMargins(containerView: View) = Unit

    /**
     * Called as the container moves on screen, with its top edge's y position in its scrolling
     * parent. Only Midscroll reacts; a null view is ignored.
     */
    open fun onTopYChanged(bannerView: View?, topY: Float) = Unit

    data object Normal : BannerMarginContainerType()

    data object Midscroll : BannerMarginContainerType() {
        // The margins each container had before it was stretched, so resetMargins can restore them.
        private val defaults = WeakHashMap<View, DefaultMargins>()

        override fun updateSideMargins(containerView: View, screenWidth: Int) {
            val params = containerView.layoutParams as? ViewGroup.MarginLayoutParams
            defaults.getOrPut(containerView) {
                DefaultMargins(
                    paddingLeft = containerView.paddingLeft,
                    paddingTop = containerView.paddingTop,
                    paddingBottom = containerView.paddingBottom,
                    paddingRight = containerView.paddingRight,
                    translationX = containerView.translationX,
                    marginLeft = params?.leftMargin ?: 0,
                    marginTop = params?.topMargin ?: 0,
                    marginRight = params?.rightMargin ?: 0,
                    marginBottom = params?.bottomMargin ?: 0,
                )
            }
            val location = IntArray(2)
            containerView.getLocationOnScreen(location)
            val left = location[0] - containerView.translationX.toInt()
            containerView.setPadding(0, containerView.paddingTop, 0, containerView.paddingBottom)
            containerView.translationX = -left.toFloat()
            if (params != null && params.width != screenWidth) {
                params.width = screenWidth
                containerView.layoutParams = params
            }
        }

        /**
         * The ad is as tall as the scrolling parent and the container is a window onto it: moving
         * the ad by the opposite of the container's top keeps it fixed on screen while the list
         * scrolls over it.
         */
        override fun onTopYChanged(bannerView: View?, topY: Float) {
            bannerView?.translationY = -topY
        }

        override fun resetMargins(containerView: View) {
            val margins = defaults.remove(containerView) ?: return
            containerView.setPadding(margins.paddingLeft, margins.paddingTop, margins.paddingRight, margins.paddingBottom)
            containerView.translationX = margins.translationX
            (containerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.setMargins(margins.marginLeft, margins.marginTop, margins.marginRight, margins.marginBottom)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                containerView.layoutParams = params
            }
        }
    }
}
