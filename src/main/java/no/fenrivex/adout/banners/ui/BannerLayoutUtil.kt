/*
 * Inflates banner views and picks the layout from three inputs: whether the ad is a content ad,
 * the BannerStyle, and the sidebar flag.
 */
package no.fenrivex.adout.banners.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import no.fenrivex.adout.R

class BannerLayoutUtil {

  companion object {
    /**
     * Inflates without attaching, so viewGroup only supplies layout params; the cast throws if the
     * layout's root is not a BannerView.
     */
    fun createBanner(viewGroup: ViewGroup?, context: Context): BannerView =
      (LayoutInflater.from(context).inflate(R.layout.banner_view, viewGroup, false) as BannerView)

    fun createNativeBanner(
      isContentAd: Boolean,
      style: BannerStyle,
      viewGroup: ViewGroup?,
      layoutInflater: LayoutInflater,
      isSideBar: Boolean
    ): BannerNativeView {
      // The content-ad check comes first, so style is ignored for content ads.
      if (isContentAd) {
        return getContentAdView(layoutInflater, viewGroup, isSideBar)
      }
      return getAdView(style, viewGroup, layoutInflater, isSideBar)
    }

    private fun getContentAdView(
      layoutInflater: LayoutInflater,
      viewGroup: ViewGroup?,
      isSideBar: Boolean
    ): BannerNativeView {
      val layoutRes =
        if (isSideBar) R.layout.banner_native_list_small
        else R.layout.banner_native_content

      val contentView = layoutInflater.inflate(layoutRes, viewGroup, false)

      return contentView as BannerNativeView
    }

    private fun getAdView(
      style: BannerStyle,
      viewGroup: ViewGroup?,
      layoutInflater: LayoutInflater,
      isSideBar: Boolean
    ): BannerNativeView {
      // The when covers LIST and GRID; GRID ignores the sidebar flag.
      val adView: BannerNativeView = when (style) {
        BannerStyle.LIST -> {
          val layoutRes =
            if (isSideBar) R.layout.banner_native_list_small
            else R.layout.banner_native_list

          layoutInflater.inflate(layoutRes, viewGroup, false) as BannerNativeView
        }
        BannerStyle.GRID -> {
          layoutInflater.inflate(R.layout.banner_native_grid, viewGroup, false) as BannerNativeView
        }
      }
      return adView
    }
  }
}
