/*
 * Stateless factory helpers for banner views. Two of them inflate layouts without attaching the
 * result, so the given parent only supplies layout params. They then cast the root to the expected
 * container type, which throws if the layout's root is a different class. The third builds a
 * loading placeholder in code: a centered spinner inside a full-width frame. That frame's minimum
 * size comes from dimension resources, and callers may raise its minimum height afterwards.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.contentmarketing.ui.ContentMarketingWebViewContainer

internal class BannerLayoutUtil {
    companion object {
        fun createBannerWithCogwheelView(viewGroup: ViewGroup?, context: Context): BannerWithCogwheelView {
            // A null viewGroup is allowed, but then the inflated root's layout attributes get no
            // parent params to resolve against.
            return (LayoutInflater.from(context).inflate(R.layout.banner_with_cogwheel_view, viewGroup, false) as BannerWithCogwheelView)
        }

        fun createContentMarketingBanner(viewGroup: ViewGroup?, context: Context): ContentMarketingWebViewContainer {
            return (LayoutInflater.from(context)
                .inflate(R.layout.content_marketing_web_view_container, viewGroup, false) as ContentMarketingWebViewContainer)
        }

        fun createBannerProgressBar(context: Context): View {
            val progressBar = ProgressBar(
                context,
                null,
                android.R.attr.progressBarStyle
            ).apply {
                // Wrap-content params centered by gravity keep the spinner in the middle of the
                // wrapper frame.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER }
            }
            // The wrapper spans the parent's width and wraps its height, so its minimum height
            // controls how tall the placeholder appears.
            return FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                // These minimums apply before any caller override. BannerContainerView may replace
                // minimumHeight afterwards with a configured banner height.
                minimumWidth = resources.getDimensionPixelSize(R.dimen.banner_min_width)
                minimumHeight = resources.getDimensionPixelSize(R.dimen.banner_min_height)
                addView(progressBar)
            }
        }
    }
}
